/*
 * Drop-down menu of three rows, each of which starts a different activity and then closes the
 * popup; callers show or hide it through toggleDropDown with an anchor view.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;

public class AddMenuPopupWindow extends PopupWindow{

    private View contentView;

    @SuppressLint("InflateParams")
    public AddMenuPopupWindow(final Activity activity) {
        super();
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root ignores any layout parameters on the XML root view, so the
        // size comes from the setWidth and setHeight calls below.
        contentView = inflater.inflate(R.layout.popupwindow_add, null);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();

        // A background drawable lets outside touches and the back key dismiss the popup; the fully
        // transparent color leaves the inflated layout's own look visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        RelativeLayout joinLayout = (RelativeLayout)contentView.findViewById(R.id.join);
        RelativeLayout addFriendLayout = (RelativeLayout)contentView.findViewById(R.id.re_addfriends);
        RelativeLayout addGroupLayout = (RelativeLayout)contentView.findViewById(R.id.re_addgroup);

        joinLayout.setOnClickListener(new JoinGroupClickListener(this, activity));
        addFriendLayout.setOnClickListener(new ScanClickListener(this, activity));
        addGroupLayout.setOnClickListener(new NewFamilyClickListener(this, activity));
    }

    public void toggleDropDown(View view){
        // Repeated calls alternate between showing directly under the anchor with no offset and
        // dismissing.
        if(!this.isShowing()){
            this.showAsDropDown(view, 0, 0);
        }else{
            this.dismiss();
        }
    }
}
