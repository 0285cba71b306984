/*
 * Lists the phone's contacts sorted by pinyin and checks whether a chosen number is registered.
 * initViews creates a ContactQueryHandler, and queryContacts starts an asynchronous query over
 * phone entries. onQueryComplete turns each row into a ContactBean with its name, a space-free
 * number and an index letter. showContacts then sorts them with PinyinComparator and installs a
 * new ContactAdapter. checkRegistered stores the phone and name in fields before posting the
 * lookup with ContactLookupCallback, so both values stay on the activity while the request runs.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.application.ContactAdapter;
import com.meltarix.fivefamily.entity.ContactBean;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.PinyinComparator;
import com.meltarix.fivefamily.util.PinyinUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener{

	private ListView contactList;
	private List<ContactBean> contacts;
	private ContactAdapter contactAdapter;
	PinyinComparator contactComparator;
	private ImageView backImage;
	private AsyncQueryHandler queryHandler;
	String phoneNumber;
	String pendingName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backImage = (ImageView) findViewById(R.id.contact_image_back);
		backImage.setOnClickListener(this);
		contactList = (ListView) findViewById(R.id.contact_list);
		contactComparator = new PinyinComparator();
		queryHandler = new ContactQueryHandler(getContentResolver());
		queryContacts();
	}

	private void queryContacts() {
		Uri intentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		String[] projection = {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
		};
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
		// Token 0 and a null cookie are passed because onQueryComplete does not branch on either.
		// The sort order has the provider return rows by their primary sort key, collated for the
		// locale.
		queryHandler.startQuery(0, null, intentUri, projection, selection, selectionArgs, sortOrder);
	}

	private class ContactQueryHandler extends AsyncQueryHandler {
		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves contacts unset and the list without an adapter.
			if ((cursor != null) && (cursor.getCount() > 0)) {
				contacts = new ArrayList<>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(cursor.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String number = cursor.getString(cursor.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.NUMBER));
					String sortKey = PinyinUtils.getPinyin(name);
					String firstLetter = sortKey.substring(0, 1).toUpperCase();
					// Only spaces are removed: a number stored in space-separated groups becomes
					// one digit run, while dashes or brackets stay.
					String phoneNum = number.replace(" ", "");
					ContactBean contact = new ContactBean();
					contact.setDesplayName(name);
					contact.setPhoneNum(phoneNum);
					// A name whose pinyin starts with a letter is indexed under that letter, for
					// example "zhang" under Z; anything else, such as a leading digit, goes under
					// "#".
					if (firstLetter.matches("[A-Z]")) {
						contact.setPinyin(firstLetter);
					} else {
						contact.setPinyin("#");
					}
					contacts.add(contact);
				}
				if (contacts.size() > 0) {
					showContacts(contacts);
				}
			}
			super.onQueryComplete(token, cookie, cursor);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contact_image_back:
				AppUtils.finishActivity(this);
				break;

		}
	}

	private void showContacts(List<ContactBean> contactBeans) {
		// The comparator sets the final order. Collections.sort is stable, so contacts the
		// comparator ties keep the order the provider returned.
		Collections.sort(contactBeans, contactComparator);
		contactAdapter = new ContactAdapter(
				this, contactBeans);
		contactList.setAdapter(contactAdapter);
	}

	/**
	 * Both values are written before the network check, so they are overwritten even when no
	 * request is sent.
	 */
	public void checkRegistered(String phone, String name) {
		this.phoneNumber = phone;
		this.pendingName = name;
		if (NetworkUtils.isNetworkAvailable(this))
			HttpClient.post().url("https://h5.app.example/app/mobile/user/queryIsRegister.html").id(2)
					.params(ApiParams.buildPhoneLookupParams(phone))
					.build()
					.execute(new ContactLookupCallback(this));
		else
			AppUtils.showToast(this, getString(R.string.error_net));
	}
	@Override
	protected void onResume() {
		super.onResume();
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
