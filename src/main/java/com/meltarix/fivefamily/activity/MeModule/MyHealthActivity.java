/*
 * Shows a health summary of steps, sleep and a score, fed from Xiaomi band data, and syncs that
 * data with the app's server. On MIUI devices initViews starts a Xiaomi OAuth token request and
 * hands it to OAuthResultTask; on other devices it only shows a notice. Every server reply lands
 * in ResponseCallback, which switches on the request id. Id 1 returns the last sleep date and
 * triggers a band fetch (id 5). Id 5 shows today's figures, stores new days locally and uploads
 * sleep records (id 3). A successful id 3 asks for the last step date (id 2), whose reply uploads
 * the missing daily steps (id 4).
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.HealthTBean;
import com.meltarix.fivefamily.entity.MiHealthEntity;
import com.meltarix.fivefamily.entity.Step;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.entity.sleep;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;
import com.meltarix.fivefamily.util.DeviceUtils;
import com.meltarix.greendao.HealthData;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MyHealthActivity extends BaseActivity implements View.OnClickListener {
	public static final Long APP_ID = 2882303761517469794L;
	private ImageView sportImage;
	private ImageView sleepImage;
	private ImageView bloodImage;
	private ImageView heartsImage;
	private ImageView myHealthBackButton;
	private TextView bloodTimeView;
	private TextView heartsTimeView;
	private TextView sleepTimeView;
	private TextView sleepUpTimeView;
	private TextView stepTimeView;
	private TextView healthScoreView;
	private TextView stepView;
	private RelativeLayout helpLayout;
	private String compactTimestamp = TimestampUtils.getCompactTimestamp();
	/**
	 * Both are fixed once, when the activity is constructed; clientTimestamp is the parsed form of
	 * compactTimestamp and is sent with the band data request.
	 */
	String clientTimestamp =""+TimestampUtils.parseCompactTimestamp(compactTimestamp);
	/**
	 * Fixed at construction. It ends both the band query and the local sleep upload range.
	 */
	private String currentDate = TimestampUtils.getCurrentDate();
	/**
	 * Set by the id 1 reply; the sleep upload range starts the day after it.
	 */
	private String lastSleepDay;
	private int todaySteps;
	private long sleepStartTime;
	private long sleepEndTime;
	private String lastStepDay;
	/**
	 * The latest band response, in the order returned; the branch that fills it treats the last
	 * entry as today.
	 */
	private List<HealthData> healthDataList;
	private String sleepQueryStartDate;
	/**
	 * Read only as parameters of the band data request (id 5); no method of this class assigns
	 * them.
	 */
	String oauthMacKey,oauthAccessToken;
	XiaomiOAuthResults oauthResults;
	/**
	 * Read from ImPreferences in the id 5 reply and stamped on every uploaded sleep record, then
	 * reused for the step records of id 4, which comes later in the chain.
	 */
	String userId;
	String oauthInfo;

	public static boolean isMiuiDevice() {
		// MIUI is detected by a non-empty ro.miui.ui.version.name system property.
		return !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.miui.ui.version.name"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		findViews();
		stepTimeView.setText(TimestampUtils.getCurrentTime());
		sleepUpTimeView.setText(TimestampUtils.getCurrentTime());
		// All data loading depends on the token, so on other devices the page keeps only the
		// current times set just above.
		if(isMiuiDevice()){
		executeTokenTask(new XiaomiOAuthorize().setSkipConfirm(true).setAppId(getAppId()).setRedirectUrl(getRedirectUrl()).startGetAccessToken(this));
		}else{
			AppUtils.showToast(this,"本功能暂只对小米手机开放");
		}
	}

	public void findViews() {
		healthScoreView = (TextView) findViewById(R.id.HealthScore);
		sleepTimeView = (TextView) findViewById(R.id.sleeptime);
		stepView = (TextView) findViewById(R.id.step);
		bloodImage = (ImageView) findViewById(R.id.health_blood);
		bloodImage.setOnClickListener(this);
		heartsImage = (ImageView) findViewById(R.id.health_hearts);
		heartsImage.setOnClickListener(this);
		sleepImage = (ImageView) findViewById(R.id.health_sleep);
		sleepImage.setOnClickListener(this);
		heartsTimeView = (TextView) findViewById(R.id.hearts_time);
		bloodTimeView = (TextView) findViewById(R.id.blood_time);
		sleepUpTimeView = (TextView) findViewById(R.id.sleep_up_time);
		sportImage = (ImageView) findViewById(R.id.health_img);
		sportImage.setOnClickListener(this);
		stepTimeView = (TextView) findViewById(R.id.step_time);
		myHealthBackButton = (ImageView) findViewById(R.id.my_health_image_back);
		myHealthBackButton.setOnClickListener(this);
		helpLayout = (RelativeLayout) findViewById(R.id.health_help);
		helpLayout.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_health;
	}

	@Override
	public void onClick(View v) {
		// The blood and heart tiles only show a not-yet-available toast; the sport and sleep tiles
		// open their own activities.
		switch (v.getId()) {
		case R.id.health_img:
			Intent intent = new Intent(MyHealthActivity.this, SportActivity.class);
			startActivity(intent);
			break;
		case R.id.health_help:
			showHelpDialog();
			break;
		case R.id.health_sleep:
			Intent sleepIntent = new Intent(MyHealthActivity.this, HealthSleepActivity.class);
			startActivity(sleepIntent);
			break;
		case R.id.health_blood:
			Toast.makeText(MyHealthActivity.this, "尚未开通，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.health_hearts:
			Toast.makeText(MyHealthActivity.this, "尚未开通，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.my_health_image_back:
			AppUtils.finishActivity(this);
			break;
		}
	}

	public void showHelpDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The layout is set after show() because AlertDialog installs its own content when first
		// shown, which would replace a layout set earlier.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.healthdialog);
		Button ok = (Button) window.findViewById(R.id.health_ok);
		ok.setOnClickListener(new DialogDismissListener(this, dlg));
	}

	private String getRedirectUrl() {
		return "http://xiaomi.com";
	}

	private Long getAppId() {
		return APP_ID;
	}

	private <V> void executeTokenTask(XiaomiOAuthFuture<V> mFuture) {
		new OAuthResultTask(this, mFuture).execute();
	}

	public void queryLastSleep() {
		// Start of the sync chain: its reply (id 1) gives the last day for which the server holds
		// sleep.
		PostRequestBuilder postRequestBuilder = HttpClient.post().url("https://h5.healthapp.example/app/mobile/health/queryLastSleep.html").id(1);
		postRequestBuilder.params(ApiParams.buildDefaultParams()).build().execute(new ResponseCallback());
	}

	public void queryLastStep() {
		// Reached after the sleep upload succeeds; its reply (id 2) drives the step upload.
		PostRequestBuilder postRequestBuilder = HttpClient.post().url("https://h5.healthapp.example/app/mobile/health/queryLastStep.html").id(2);
		postRequestBuilder.params(ApiParams.buildDefaultParams()).build().execute(new ResponseCallback());
	}

	public void queryHealthScore() {
		// Its reply (id 7) puts the score into healthScoreView.
		HttpClient.post().url("https://h5.healthapp.example/app/mobile/health/queryHealthScore.html").id(7).params(ApiParams.buildDefaultParams()).build().execute(new ResponseCallback());
	}

	void formatTimestamp(String status) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss:SSS");
		Date date = new Date(System.currentTimeMillis());
		df.format(date);
	}

	/**
	 * One handler for every request: the id given to each request builder picks the branch, so ids
	 * must stay distinct across calls. onError does nothing, so a failed request simply ends its
	 * chain.
	 */
	public class ResponseCallback extends JsonCallback {

		@Override
		public void onError(Call call, Exception e, int id) {

		}

		@Override
		public void onResponse(String response, int id) {
			String firstSleepDay;
			Gson gson = new Gson();
			switch (id) {
			case 7:
				ResponseEntity scoreResponse = gson.fromJson(response, ResponseEntity.class);
				// The app server reports success as code 0; code -2 also logs the user out through
				// HuanxinManager, and every server branch below repeats this pattern.
				if (scoreResponse.response.code != 0) {
					Toast.makeText(MyHealthActivity.this, scoreResponse.response.message, Toast.LENGTH_SHORT).show();
					if (scoreResponse.response.code == -2) {
						HuanxinManager.getInstance().logout(MyHealthActivity.this);
					}
				} else {
					// The score is data serialised back to JSON, so a number such as 85 shows as
					// "85%".
					String healthScore = gson.toJson(scoreResponse.response.data);
					healthScoreView.setText(healthScore + "%");
				}
				break;
			case 5:
				MiHealthEntity miHealthEntity = gson.fromJson(response, MiHealthEntity.class);
				String miHealthEntityString = gson.toJson(miHealthEntity.data);
				// The band service reports success as code 1, unlike the app server's 0.
				if (miHealthEntity.code == 1) {
					// 成功获取到数据
					healthDataList = null;
					healthDataList = gson.fromJson(miHealthEntityString, new HealthDataListToken(this).getType());
					if (healthDataList != null && !healthDataList.isEmpty()) {
						//显示当天步数
						todaySteps = healthDataList.get(healthDataList.size() - 1).getStep();
						stepView.setText(Integer.toString(todaySteps));
						//显示昨天睡眠
						sleepStartTime = healthDataList.get(healthDataList.size()-1).getSleepStartTime();
						sleepEndTime = healthDataList.get(healthDataList.size()-1).getSleepEndTime();
						// Sleep times are in seconds (they are scaled by 1000 for formatting
						// below), so dividing by 3600 gives whole hours. For example, a span of
						// 27000 s shows as 7H, with the fraction truncated.
						int slTime = (int) ((sleepEndTime - sleepStartTime) / 3600);
						sleepTimeView.setText(slTime + "H");
						//把步数和睡眠详情存数据库
						for (int i = 0; i < healthDataList.size(); i++) {
							if (DaoManager.getInstance().findHealthDataByDate(healthDataList.get(i).getDate()) == null) {
								DaoManager.getInstance().insertHealthData(healthDataList.get(i));
							}
						}
						userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
						//把睡眠详情上传服务端
						firstSleepDay = TimestampUtils.addDays(lastSleepDay, 1);
						List<HealthData> healthDataList = DaoManager.getInstance().findHealthDataBetweenDates(firstSleepDay,
								currentDate);
						if (healthDataList != null) {
							List<sleep> sleepList = new ArrayList<sleep>();
							for (int i = 0; i < healthDataList.size(); i++) {
								sleep sleepRecord = new sleep();
								sleepRecord.setBeginDate(
										TimestampUtils.formatDateTime(healthDataList.get(i).getSleepStartTime() * 1000));
								sleepRecord.setEndDate(TimestampUtils.formatDateTime(healthDataList.get(i).getSleepEndTime() * 1000));
								sleepRecord.setUserId(userId);
								sleepList.add(sleepRecord);
							}
							HttpClient.post().url("https://h5.healthapp.example/app/mobile/health/addSleeps.html")
									.id(3)
											.params(ApiParams.buildSleepsParams(sleepList)).build().execute(new ResponseCallback());
						}
					}
				} else {
					Toast.makeText(MyHealthActivity.this, "您还没有小米手环数据", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				try {
					ResponseEntity stepsResponse = gson.fromJson(response, ResponseEntity.class);
					// End of the chain: a successful step upload triggers nothing further.
					if (stepsResponse.response.code != 0) {
						Toast.makeText(MyHealthActivity.this, stepsResponse.response.message, Toast.LENGTH_SHORT).show();
						if (stepsResponse.response.code == -2) {
							HuanxinManager.getInstance().logout(MyHealthActivity.this);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					AppUtils.showToast(MyHealthActivity.this, getString(R.string.connection_service_error));
				}
				break;
			case 3:
				try {
					ResponseEntity sleepsResponse = gson.fromJson(response, ResponseEntity.class);
					if (sleepsResponse.response.code != 0) {
						Toast.makeText(MyHealthActivity.this, sleepsResponse.response.message, Toast.LENGTH_SHORT).show();
						if (sleepsResponse.response.code == -2) {
							HuanxinManager.getInstance().logout(MyHealthActivity.this);
						}
						//睡眠详情上传成功后，去服务端下载最新步数数据
					} else {
						// The step half of the sync starts only after the sleep records are
						// accepted.
						queryLastStep();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					AppUtils.showToast(MyHealthActivity.this, getString(R.string.connection_service_error));
				}
				break;
			case 1:
				HealthTBean lastSleepBean;
				try {
					lastSleepBean = gson.fromJson(response, HealthTBean.class);
					// This reply type carries its code as a string, so it is compared with "0" and
					// "-2" as text, not numbers.
					if (!lastSleepBean.response.code.equals("0")) {
						Toast.makeText(MyHealthActivity.this, lastSleepBean.response.message, Toast.LENGTH_SHORT).show();
						//退出
						if (lastSleepBean.response.code.equals("-2")) {
							HuanxinManager.getInstance().logout(MyHealthActivity.this);
						}
					} else {
						// data is a time in milliseconds, reduced to a date string by formatDate.
						long lastSleepMillis = lastSleepBean.response.data;
						lastSleepDay = TimestampUtils.formatDate(lastSleepMillis);
						//从服务端拿到最后一天的睡眠日期
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						// The band query always covers the last seven days up to currentDate,
						// whatever lastSleepDay is.
						calendar.add(Calendar.DATE, -7);
						sleepQueryStartDate = dateFormat.format(calendar.getTime());
						PostRequestBuilder summaryRequest = HttpClient.post()
								.url("https://hmservice.mi-ae.com.cn/user/summary/getData").id(5);
						// The OAuth mac key and token must already be set when this runs, since
						// they go out as request parameters.
						summaryRequest.params(ApiParams.buildThirdPartyParams(clientTimestamp, sleepQueryStartDate, currentDate, oauthMacKey, oauthAccessToken)).build()
								.execute(new ResponseCallback());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					AppUtils.showToast(MyHealthActivity.this, getString(R.string.connection_service_error));
				}
				break;
			case 2:
				HealthTBean lastStepBean;
				try {
					lastStepBean = gson.fromJson(response, HealthTBean.class);
					if (!lastStepBean.response.code.equals("0")) {
						Toast.makeText(MyHealthActivity.this, lastStepBean.response.message, Toast.LENGTH_SHORT).show();
						//退出
						if (lastStepBean.response.code.equals("-2")) {
							HuanxinManager.getInstance().logout(MyHealthActivity.this);
						}
					} else {
						long lastStepMillis = lastStepBean.response.data;
						lastStepDay = TimestampUtils.formatDate(lastStepMillis);
						//把在服务端最后步数日期，加1天，即为服务端没有数据的第一天
						String firstStepDay = TimestampUtils.addDays(lastStepDay, 1);
						//计算今天的前一天
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						// The range ends yesterday, so today's still-changing step count is never
						// uploaded.
						calendar.add(Calendar.DATE, -1);
						String yesterday = dateFormat.format(calendar.getTime());
						List<HealthData> stepDataList = DaoManager.getInstance()
								.findHealthDataBetweenDates(firstStepDay, yesterday);
						if (stepDataList != null) {
							List<Step> stepList = new ArrayList<Step>();
							for (int i = 0; i < stepDataList.size(); i++) {
								Step step = new Step();
								step.setSteps(stepDataList.get(i).getStep());
								step.setStrDate(stepDataList.get(i).getDate());
								// userId was set by the id 5 reply earlier in the same chain.
								step.setUserId(userId);
								stepList.add(step);
							}
							HttpClient.post().url("https://h5.healthapp.example/app/mobile/health/addSteps.html")
									.id(4)
											.params(ApiParams.buildStepsParams(stepList)).build().execute(new ResponseCallback());
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					AppUtils.showToast(MyHealthActivity.this, getString(R.string.connection_service_error));
				}
				break;

			default:
				break;
			}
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
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
