/*
 * Plain stand-in for the maker's library class com.selverel.libs.activities.ideas.IdeaActivity,
 * a page of nail ideas that the maker's server fills (not rebuilt here): it opens and shows its
 * title.
 */
package com.selverel.libs.activities.ideas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class IdeaActivity extends Activity
    {
    public static void start( Activity activity )
        {
        activity.startActivity(new Intent(activity, IdeaActivity.class));
        }

    @Override
    protected void onCreate( Bundle savedInstanceState )
        {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Ideas");
        setContentView(title);
        }
    }
