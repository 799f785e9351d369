/*
 * Plain stand-in for the maker's library class com.selverel.libs.modipage.SmartDrawerLayout, the
 * more-apps drawer that the maker's server fills (not rebuilt here): a plain panel titled
 * "More apps" that slides over the activity when opened.
 */
package com.selverel.libs.modipage;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartDrawerLayout extends LinearLayout
    {
    /** The type of basicSetup's listener; the app passes null. */
    public interface Listener
        {
        }

    private SmartDrawerLayout( Activity activity )
        {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(40, 40, 48));
        TextView title = new TextView(activity);
        title.setText("More apps");
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        addView(title);
        setVisibility(View.GONE);
        // A tap outside the title closes the panel again.
        setOnClickListener(new OnClickListener()
            {
            public void onClick( View v )
                {
                setVisibility(View.GONE);
                }
            });
        }

    /**
     * Binds a closed drawer to the activity's content, over its layout.
     */
    public static SmartDrawerLayout basicSetup( Activity activity, Listener listener )
        {
        SmartDrawerLayout drawer = new SmartDrawerLayout(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            (int) (260 * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        content.addView(drawer, lp);
        return drawer;
        }

    public void openDrawer()
        {
        setVisibility(View.VISIBLE);
        bringToFront();
        }
    }
