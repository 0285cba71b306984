/*
 * Lets the user pick an address starting from the province level. A province, city and area tree
 * is read from a raw XML resource into one string and pull-parsed into ProvinceModel objects,
 * which hold nested CityModel and CountyModel lists. The province names are then listed, and item
 * clicks go to ProvinceClickListener. Any screen started from here returns through
 * onActivityResult, which passes an OK result's intent back to the caller unchanged and then
 * closes this screen.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.model.CityModel;
import com.meltarix.fivefamily.model.CountyModel;
import com.meltarix.fivefamily.model.ProvinceModel;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserAddress2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Provinces in file order; the list is created when the root start tag is read and filled by
     * parseAddressXml.
     */
    List<ProvinceModel> provinces;

    int provinceIndex;

    private int areaIndex;

    private String xmlContent;

    private ImageView backButton;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.user_address2_image_back);
        backButton.setOnClickListener(this);
        // Parsing has to finish before the adapter is built, since ProvinceAdapter takes the
        // provinces list as it stands.
        loadAddresses();
        listView = (ListView) findViewById(R.id.address2_list);

        ProvinceAdapter adapter = new ProvinceAdapter(provinces);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProvinceClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_address2;
    }

    /**
     * @function :各个按钮的监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_address2_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The child's intent is forwarded unchanged, so the province, city and county extras
            // it carries reach SetUserActivity under that screen's request code 6.
            setResult(Activity.RESULT_OK, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The screen finishes after any result, a cancel included, so returning from a lower level
        // also leaves the province list.
        AppUtils.finishActivity(this);
    }

    /**
     * @function ：读取并解析raw下的地址xml
     */
    public void loadAddresses() {
        // Runs synchronously on the calling thread; both index fields are reset to the first entry
        // after parsing.
        xmlContent = readAddressFile().toString();
        parseAddressXml(xmlContent);
        provinceIndex = 0;
        areaIndex = 0;
    }

    /**
     * @function ：读取xml为字符串
     */
    public StringBuffer readAddressFile() {
        InputStream stream = getResources().openRawResource(R.raw.address);
        // Uses the platform default charset, UTF-8 on Android, which matches the UTF-8 re-encoding
        // in parseAddressXml.
        InputStreamReader inputReader = new InputStreamReader(stream);
        BufferedReader bufReader = new BufferedReader(inputReader);
        StringBuffer addresses = new StringBuffer();
        String line = "";
        try {
            // Lines are appended without their line breaks, so the result is the whole file on one
            // line.
            while ((line = bufReader.readLine()) != null)
                addresses.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The streams are closed even after a read failure, and whatever was read up to that point
        // is still returned.
        try {
            bufReader.close();
            inputReader.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addresses;
    }

    // pull解析xml
    public void parseAddressXml(String inString) {
        ByteArrayInputStream tInputStringStream = null;
        try {

            tInputStringStream = new ByteArrayInputStream(inString.getBytes("UTF-8"));

            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullFactory.newPullParser();
            pullParser.setInput(tInputStringStream, "utf-8");
            int event = pullParser.getEventType();

            List<CountyModel> countyList = null;
            CountyModel countyModel = null;

            List<CityModel> cityList = null;
            CityModel citmodel = null;

            ProvinceModel proviceModel = null;

            // Start tags create a model and a fresh child list, and end tags attach it to its
            // parent. An area joins the current city's list, a city takes that list and joins the
            // province's list, and a province joins provinces. The current-level variables are
            // reused, so the file must nest as root, province, city, area.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String nodeName = pullParser.getName();
                        if ("root".equals(nodeName)) {
                            provinces = new ArrayList<ProvinceModel>();
                        } else if ("province".equals(nodeName)) {
                            // Each element's name is taken from its first attribute, whatever that
                            // attribute is called.
                            String provinceName = pullParser.getAttributeValue(0);
                            proviceModel = new ProvinceModel();
                            proviceModel.setProvinceName(provinceName);
                            cityList = new ArrayList<CityModel>();
                        } else if ("city".equals(nodeName)) {
                            String cityName = pullParser.getAttributeValue(0);
                            citmodel = new CityModel();
                            citmodel.setCityName(cityName);
                            countyList = new ArrayList<CountyModel>();
                        } else if ("area".equals(nodeName)) {
                            String areaName = pullParser.getAttributeValue(0);
                            countyModel = new CountyModel();
                            countyModel.setCountyName(areaName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endNodeName = pullParser.getName();
                        if ("root".equals(endNodeName)) {

                        } else if ("province".equals(endNodeName)) {
                            proviceModel.setCityList(cityList);
                            provinces.add(proviceModel);
                        } else if ("city".equals(endNodeName)) {
                            citmodel.setCountyList(countyList);
                            cityList.add(citmodel);
                        } else if ("area".equals(endNodeName)) {
                            countyList.add(countyModel);
                        }
                        break;
                }
                event = pullParser.next();
            }

        } catch (UnsupportedEncodingException e) {
            // On any failure the exception is only logged, and provinces keeps whatever was added
            // before it.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择省的适配器
     */
    class ProvinceAdapter extends BaseAdapter {
        public List<ProvinceModel> items;

        public ProvinceAdapter(List<ProvinceModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is exposed, so the position is the only key into items.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            // A new TextView is built on every call instead of reusing contentView, with fixed
            // padding, size and colour for each province name.
            TextView btn = new TextView(UserAddress2Activity.this);
            btn.setPadding(12, 30, 20, 30);
            btn.setTextSize(16);
            btn.setTextColor(ContextCompat.getColor(UserAddress2Activity.this, R.color.black));
            btn.setText(items.get(position).getProvinceName());
            return btn;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page and session opened in onResume with the same page name, keeping the two
        // calls paired.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
