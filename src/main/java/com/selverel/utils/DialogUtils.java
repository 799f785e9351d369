/*
 * Shows short messages and a yes/no exit question; makeToast needs AppKeys.setContext to have run,
 * and askExit finishes the activity only on yes, while no just closes the dialog.
 */
package com.selverel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtils
    {
    public static void makeToast( String text )
        {
        // AppKeys.getContext() stays null until setContext is called, so the toast fails before
        // then.
        Toast.makeText(AppKeys.getContext(), text, Toast.LENGTH_SHORT).show();
        }

    /**
     * Asks whether to leave; yes finishes the activity.
     */
    public static void askExit( final Activity activity )
        {
        new AlertDialog.Builder(activity)
            .setTitle("Exit")
            .setMessage("Do you want to exit?")
            .setPositiveButton("yes", new DialogInterface.OnClickListener()
                {
                public void onClick( DialogInterface dialog, int which )
                    {
                    activity.finish();
                    }
                })
            .setNegativeButton("no", null)
            .show();
        }
    }
