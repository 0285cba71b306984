/*
 * Shows one health report PDF and either downloads it or opens it. initView reads the report URL,
 * title, display name and size in KB from the launching intent's extras. It maps the URL's last
 * path segment to a file under /wujiaload/ on external storage and sets the action label by
 * whether that file already exists. onClick then opens the file with an ACTION_VIEW intent when
 * downloaded is true. Otherwise it starts a GET for the URL and hands HealthDownCallback the
 * directory and file name, showing the progress bar in place of the label. getFileName is the one
 * rule tying the saved file to the URL, so the existence check and the download target always
 * agree.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class HealthDownActivity extends BaseActivity implements View.OnClickListener {
    File downloadDir;
    File pdfFile;
    private TextView titleView;
    private TextView nameView;
    TextView actionView;
    private String reportName;
    private ImageView backImage;
    ProgressBar progressBar;
    /**
     * True only when the target PDF was already on disk in initView; onClick uses it to choose
     * between opening and downloading.
     */
    boolean downloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.health_down_image_back);
        backImage.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // getExtras() must be non-null, so this screen has to be started with an intent carrying
        // name, pdfname, size and report.
        String name = getIntent().getExtras().getString("name");
        String pdfname = getIntent().getExtras().getString("pdfname");
        int size = getIntent().getExtras().getInt("size");
        reportName = getIntent().getExtras().getString("report");
        Log.d("TAG", "reportreport=" + reportName);
        downloadDir = new File(Environment.getExternalStorageDirectory() + "/wujiaload/");
        // The directory must exist before the download writes into it; the result of mkdirs is not
        // checked.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // The local name is the URL's last segment, so a report URL ending in /files/r1.pdf is
        // stored as wujiaload/r1.pdf.
        pdfFile = new File(downloadDir, getFileName(reportName));
        titleView = (TextView) findViewById(R.id.healthdown_title);
        titleView.setOnClickListener(this);
        titleView.setText(name);
        nameView = (TextView) findViewById(R.id.health_down_name);
        actionView = (TextView) findViewById(R.id.health_down);
        nameView.setText(pdfname + ".pdf");
        if (pdfFile.exists()) {
            downloaded = true;
            actionView.setText("打开");
        } else {
            downloaded = false;
            // size is in KB; from 1024 up it is shown in whole megabytes by integer division, so
            // 900 shows as 900KB, 1500 as 1M and 2048 as 2M.
            if (size < 1024) {
                actionView.setText("下载(" + size + "KB)");
            } else {
                actionView.setText("下载(" + (size / 1024) + "M)");
            }
        }
        actionView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_down;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_down_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.health_down:
                Log.d("TAG", "点击事件");
                if (downloaded) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(pdfFile);
                    intent.setDataAndType(uri, "application/pdf");
                    // startActivity throws when no installed app handles application/pdf; the
                    // catch turns that into a toast instead of a crash.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, "没有打开pdf的工具");
                    }
                } else {
                    // Hiding the action label removes the clickable view while the request runs,
                    // so a second tap cannot start another download.
                    progressBar.setVisibility(View.VISIBLE);
                    actionView.setVisibility(View.GONE);
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        HttpClient.get()
                                .id(1)
                                .url(reportName)
                                .build()
                                .execute(new HealthDownCallback(this, downloadDir.getAbsolutePath(), getFileName(reportName)));

                    } else {
                        // Offline, the swap is undone at once so the label can be tapped again.
                        progressBar.setVisibility(View.GONE);
                        actionView.setVisibility(View.VISIBLE);
                        AppUtils.showToast(this, getString(R.string.error_net));
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Returns the text after the last '/', or the whole string when there is none; for example
     * "a/b/c.pdf" gives "c.pdf". A null argument throws on lastIndexOf.
     */
    private String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        if (start >= 0) {
            pathandname = pathandname.substring(start + 1, pathandname.length());
        }
        return pathandname;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthDownActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthDownActivity");
        MobclickAgent.onPause(this);
    }
}
