/*
 * Shows the signed-in user's profile card and a menu of rows that each open another screen.
 * onCreateView inflates the layout and initViews binds the rows, registering this fragment as
 * their single click listener. onResume reads the current user id from ImPreferences, looks the
 * User up through DaoManager and fills in the nickname, signature and avatar, so the card is
 * refreshed every time the fragment comes back to the foreground. onClick maps the id of the
 * tapped view to the activity to start, and onResume/onPause report the page start and end to
 * MobclickAgent.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MeModule.MyHealthActivity;
import com.meltarix.fivefamily.activity.MeModule.MyPhotoActivity;
import com.meltarix.fivefamily.activity.MeModule.MyShoppingActivity;
import com.meltarix.fivefamily.activity.MeModule.RefereesActivity;
import com.meltarix.fivefamily.activity.MeModule.set.SetActivity;
import com.meltarix.fivefamily.activity.MeModule.user.SetUserActivity;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.greendao.User;
import com.umeng.analytics.MobclickAgent;
import com.meltarix.fivefamily.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends Fragment implements View.OnClickListener {


    private RelativeLayout settingLayout;
    /**
     * Each of these rows, like settingLayout, only needs a click listener; onClick tells them
     * apart by view id, not by these fields.
     */
    private RelativeLayout shoppingLayout, phoneLayout, healthLayout, refereesLayout, inviteLayout;


    private CircleImageView avatar;
    private LinearLayout topLayout;
    private TextView nickText, signText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initViews(view);

        return view;
    }

    /**
     * Must run before onResume fills nickText, signText and avatar, because those fields stay null
     * until it assigns them here.
     */
    public void initViews(View view) {

        inviteLayout = (RelativeLayout) view.findViewById(R.id.invite_relat);
        inviteLayout.setOnClickListener(this);
        refereesLayout = (RelativeLayout) view.findViewById(R.id.refereesa_relat);
        refereesLayout.setOnClickListener(this);
        shoppingLayout = (RelativeLayout) view.findViewById(R.id.my_shopping_layout);
        shoppingLayout.setOnClickListener(this);
        healthLayout = (RelativeLayout) view.findViewById(R.id.health_info_layout);
        healthLayout.setOnClickListener(this);
        settingLayout = (RelativeLayout) view.findViewById(R.id.me_set_layout);
        settingLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.my_phone_layout);
        phoneLayout.setOnClickListener(this);

        avatar = (CircleImageView) view.findViewById(R.id.my_avater);
        topLayout = (LinearLayout) view.findViewById(R.id.my_top);
        topLayout.setOnClickListener(this);

        nickText = (TextView) view.findViewById(R.id.my_nick);
        signText = (TextView) view.findViewById(R.id.my_sign);

        // From KitKat on, the top bar is padded down by the status bar height so its content sits
        // below the status bar; older versions get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topLayout.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        topLayout.setBackgroundResource(R.color.login);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeFragment");

        // Runs on every resume rather than once at creation, so edits made in SetUserActivity
        // appear when the user returns here.
        String currentUserId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);

        User user = DaoManager.getInstance().findUserByUserId(currentUserId);

        // When no User is found, nothing is set and the views keep what they showed before.
        if (user != null) {
            String md5Url = user.getMd5Url();
            String nickName = user.getNickName();
            String sign = user.getSign_info();
            nickText.setText(nickName);
            // An empty picture URL loads the bundled default avatar directly; otherwise the URL is
            // loaded and the same default is shown if loading fails.
            if (AppUtils.isEmpty(md5Url)) {
                Glide.with(getActivity()).load(R.mipmap.touxiang3x).into(avatar);

            } else {
                Glide.with(getActivity()).load(md5Url).error(R.mipmap.touxiang3x).into(avatar);

            }
            // An empty signature shows the R.string.sign text instead of blank space.
            if (AppUtils.isEmpty(sign)) {
                signText.setText(R.string.sign);
            } else {
                signText.setText(sign);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
    }

    @Override
    public void onClick(View v) {


        // Ids with no matching case fall through and nothing is started.
        switch (v.getId()) {
            case R.id.my_top://我的资料

                startActivity(new Intent(getActivity(), SetUserActivity.class));
                break;
            case R.id.my_phone_layout://我的光影

                startActivity(new Intent(getActivity(), MyPhotoActivity.class));
                break;
            case R.id.health_info_layout://健康资料

                startActivity(new Intent(getActivity(), MyHealthActivity.class));
                break;
            case R.id.my_shopping_layout://我的订单

                // The orders row and the invite row both open MyShoppingActivity; they differ only
                // in the page passed under the "url" extra.
                Intent serverIntent = new Intent(getActivity(), MyShoppingActivity.class);
                serverIntent.putExtra("url", "http://h5.meltarix.com/i5mall/member.html");
                startActivity(serverIntent);

                break;
            case R.id.refereesa_relat://推荐人

                startActivity(new Intent(getActivity(), RefereesActivity.class));
                break;
            case R.id.invite_relat://邀请好友

                // Same target activity as the orders row, with the invite page in the "url" extra.
                Intent intent = new Intent(getActivity(), MyShoppingActivity.class);
                intent.putExtra("url", "http://h5.meltarix.com/i5mall/invite-friend.html");
                startActivity(intent);

                break;
            case R.id.me_set_layout://设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }


}
