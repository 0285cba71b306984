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

/**
 * Drop-down menu with three entries; each entry starts its activity and then dismisses this popup.
 */
public class AddMenuPopupWindow extends PopupWindow{

    private View contentView;

    @SuppressLint("InflateParams")
    public AddMenuPopupWindow(final Activity activity) {
        super();
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_add, null);

        int w = contentView.getWidth();
        int h = contentView.getHeight();

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();

        // Fully transparent background; on older platform versions a PopupWindow only closes on
        // outside touches when a background drawable is set.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        RelativeLayout join_re = (RelativeLayout)contentView.findViewById(R.id.join);
        RelativeLayout ad_re = (RelativeLayout)contentView.findViewById(R.id.re_addfriends);
        RelativeLayout ad_gr = (RelativeLayout)contentView.findViewById(R.id.re_addgroup);

        join_re.setOnClickListener(new JoinGroupClickListener(this, activity));
        ad_re.setOnClickListener(new ScanClickListener(this, activity));
        ad_gr.setOnClickListener(new NewFamilyClickListener(this, activity));
    }

    /**
     * Shown directly below the anchor with no offset when hidden, otherwise dismissed, so the same
     * anchor both opens and closes it.
     */
    public void toggleDropDown(View view){
        if(!this.isShowing()){
            this.showAsDropDown(view, 0, 0);
        }else{
            this.dismiss();
        }
    }
}
