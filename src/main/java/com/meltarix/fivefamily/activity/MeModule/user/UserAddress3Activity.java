/*
 * Shows the cities of one province, chosen by the pPosition intent extra, and posts an address
 * change to the user-info endpoint. On setup it reads the bundled raw address resource into one
 * string and pull-parses it into a province → city → area tree held in provinces. It then lists
 * that province's cities through CityAdapter. Row taps go to CityClickListener, and submitAddress
 * sends fullAddress with the reply handled by CitySelectCallback. When a screen it started returns
 * RESULT_OK, that result is passed back to its own caller, and this activity closes either way.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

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
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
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
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserAddress3Activity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    /**
     * Assigned only by parseXml; null until a root start tag has been parsed, and rebuilt from
     * scratch on every parse.
     */
    List<ProvinceModel> provinces;
    private ListView addressList;
    /**
     * provincePosition comes from the intent extra and indexes provinces; cityPosition is set only
     * by loadAddresses.
     */
    int provincePosition, cityPosition;
    private String addressXml;
    private boolean initialized = true;
    boolean firstLoad = true;

    /**
     * Nothing in this class assigns these; submitAddress sends fullAddress as it stands, so it
     * must be set before that call.
     */
    String fullAddress, selectedCity, selectedProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.user_address3_image_back);
        backButton.setOnClickListener(this);

        // Must run before provinces is read below, because parsing is what creates the list.
        loadAddresses();

        addressList = (ListView) findViewById(R.id.address3_list);
        // getExtras() is used without a check, so this screen must be started with a bundle
        // holding pPosition, and the value must be a valid index into provinces.
        provincePosition = getIntent().getExtras().getInt("pPosition");

        // Lists the cities of the selected province in file order; for example, pPosition 2 shows
        // the third province parsed from the file.
        CityAdapter cityAdapter = new CityAdapter(provinces.get(provincePosition).getCityList());
        addressList.setAdapter(cityAdapter);


        addressList.setOnItemClickListener(new CityClickListener(this));
    }


    public void submitAddress() {
        // Request parameters are built from fullAddress alone.
        Map<String, String> paramsModel = ApiParams.buildAddressParams(fullAddress);

        // Request id 1 is set on the builder; the response goes to CitySelectCallback, which is
        // handed this activity.
        PostRequestBuilder poBuilder = HttpClient.post().url("https://h5.homehealth.example/homehealth/mobile/user/modifyUserInfo.html").id(1);
        poBuilder.params(paramsModel).build().execute(new CitySelectCallback(this));
    }


    /**
     * Renders city names as plain rows; getItem and getItemId carry no data, so anything reacting
     * to a row must look up cities by position.
     */
    class CityAdapter extends BaseAdapter {
        public List<CityModel> cities;

        public CityAdapter(List<CityModel> list) {
            cities = list;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh TextView is built on every call without reusing convertView; the padding
            // values are pixels.
            TextView textView = new TextView(UserAddress3Activity.this);
            textView.setPadding(12, 30, 20, 30);
            textView.setTextSize(16);
            textView.setTextColor(ContextCompat.getColor(UserAddress3Activity.this, R.color.black));

            textView.setText(cities.get(position).getCityName());
            return textView;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_address3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result and its data are forwarded to this activity's caller; any other
        // result leaves the caller with the default cancelled result, yet this screen finishes in
        // both cases.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        }
        AppUtils.finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_address3_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    /**
     * Reparses the whole address file each time it runs, replacing provinces with a new tree.
     */
    public void loadAddresses() {
        addressXml = readAddressFile().toString();
        parseXml(addressXml);
        cityPosition = provincePosition;
    }


    /**
     * Reads the raw address resource line by line in the platform default charset. Line breaks are
     * dropped, so the result is the file's lines joined end to end. A read error keeps whatever
     * was appended so far, and the streams are still closed afterwards.
     */
    public StringBuffer readAddressFile() {
        InputStream in = getResources().openRawResource(R.raw.address);
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader buffer = new BufferedReader(inputStreamReader);
        String line = null;
        StringBuffer sb = new StringBuffer();
        try {
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            buffer.close();
            inputStreamReader.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb;
    }

    // Builds the province -> city -> area tree from the bundled address XML
    public void parseXml(String addressXml) {
        try {
            // The text is turned back into UTF-8 bytes to match the encoding named to the parser
            // below.
            byte[] xml = addressXml.getBytes("UTF-8");
            ByteArrayInputStream backxml = new ByteArrayInputStream(xml);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(backxml, "utf-8");

            ProvinceModel provinceModel = null;

            List<CityModel> cityList = null;
            CityModel cityModel = null;

            List<CountyModel> countyList = null;
            CountyModel countyModel = null;

            // Walks the pull events: each start tag opens a new model, and each end tag attaches
            // the finished model to its parent. Trace for <province A><city B><area
            // C/></city></province>: the start tags create A, B and C, then the end tags add C to
            // B's county list, B to A's city list, and A to provinces.
            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and other non-tag events; the constant-first equals
                // calls make those events match nothing.
                String nodeName = parser.getName();

                switch (event) {
                    case XmlPullParser.START_TAG:

                        if ("root".equals(nodeName)) {
                            provinces = new ArrayList<ProvinceModel>();
                        } else if ("province".equals(nodeName)) {
                            // Index 0 takes the first attribute whatever its name, so each
                            // element's name must be its first attribute.
                            String provinceName = parser.getAttributeValue(0);
                            provinceModel = new ProvinceModel();
                            provinceModel.setProvinceName(provinceName);
                            // A fresh child list per parent keeps the cities of different
                            // provinces apart; the county list opened at each city works the same
                            // way.
                            cityList = new ArrayList<CityModel>();
                        } else if ("city".equals(nodeName)) {
                            String cityName = parser.getAttributeValue(0);
                            cityModel = new CityModel();
                            cityModel.setCityName(cityName);
                            countyList = new ArrayList<CountyModel>();
                        } else if ("area".equals(nodeName)) {
                            String areaName = parser.getAttributeValue(0);
                            countyModel = new CountyModel();
                            countyModel.setCountyName(areaName);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Closing root needs no action, since the list was created at its start
                        // tag.
                        if (!"root".equals(nodeName)) {
                            if ("province".equals(nodeName)) {
                                provinceModel.setCityList(cityList);
                                provinces.add(provinceModel);
                            } else if ("city".equals(nodeName)) {
                                cityModel.setCountyList(countyList);
                                cityList.add(cityModel);
                            } else if ("area".equals(nodeName)) {
                                countyList.add(countyModel);
                            }
                        }
                        break;

                }
                event = parser.next();
            }

        } catch (UnsupportedEncodingException e) {
            // Failures are only printed; provinces keeps the entries finished before the failure,
            // or stays null if root was never reached.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported to MobclickAgent between onResume and onPause; the page name
        // here must match the one ended in onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
