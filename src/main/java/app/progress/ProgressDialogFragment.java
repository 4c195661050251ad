/*
 * Shows a progress dialog built from the dialog_progress layout only after a 450 ms delay, so a
 * dismiss within that delay cancels the pending post and nothing appears. show records the manager
 * and tag and schedules the add on a Handler, and dismiss cancels that post and removes the
 * fragment. onCreateDialog builds the themed dialog, and onStart sizes its window to a transparent
 * 80 dp square.
 */
package app.progress;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.garvotec.android.apps.exchangerates.R;

import app.theme.ThemeRegistry;

public class ProgressDialogFragment
        extends DialogFragment
{

    /**
     * Set by show and reused by the delayed runnable and by dismiss.
     */
    public      FragmentManager fragmentManager;
    public      String          tag;
    public      long            startTime;
    public      Handler         handler;

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        // A fragment already attached to a manager ignores further show calls, so no second
        // delayed add is scheduled.
        if(isAdded())
        {
            return;
        }
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        startTime = System.currentTimeMillis();
        startTime = Long.MAX_VALUE;
        // The Handler binds to the calling thread's Looper, so show must run on a thread that has
        // one, normally the main thread.
        handler = new Handler();
        // The dialog is shown only after a short delay
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // With startTime at Long.MAX_VALUE this always holds, so the dialog appears once
                // the 450 ms delay ends, unless its host has been destroyed meanwhile. A stopped
                // host takes it without state and shows it when started again.
                if(startTime > System.currentTimeMillis()
                        && !ProgressDialogFragment.this.fragmentManager.isDestroyed())
                {
                    Fragment existing = (DialogFragment) ProgressDialogFragment.this.fragmentManager.findFragmentByTag(
                            ProgressDialogFragment.this.tag);
                    // If a fragment with this tag is already in the manager, it is only made
                    // visible instead of adding a second instance.
                    if(existing != null)
                    {
                        FragmentTransaction transaction = ProgressDialogFragment.this.fragmentManager.beginTransaction();
                        transaction.show(existing);
                        transaction.commitAllowingStateLoss();
                    } else
                    {
                        FragmentTransaction transaction = ProgressDialogFragment.this.fragmentManager.beginTransaction();
                        // Container id 0 adds the fragment without placing it in any view; as a
                        // DialogFragment it then shows its own dialog window.
                        transaction.add(0, ProgressDialogFragment.this, ProgressDialogFragment.this.tag);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        }, 450);
    }

    @Override
    public void dismiss()
    {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A dialog still waiting for its delay is never added.
        handler.removeCallbacksAndMessages(null);
        transaction.remove(this);
        // Unlike the delayed show, commit throws IllegalStateException if the host has already
        // saved its state.
        transaction.commit();
    }

    @SuppressLint ("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        ThemeRegistry themeRegistry = ThemeRegistry.INSTANCE;
        // The builder and the inflater both use the themed context from ThemeRegistry rather than
        // the activity itself.
        Context context = themeRegistry.themeContextFor(activity);
        themeRegistry.defaultThemeResId(activity);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_progress, null);
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 80 dp to pixels: for example, density 2.5 gives 200 px for both width and
        // height.
        int pixels = (int) (80 * scale);
        if(getDialog().getWindow() != null)
        {
            getDialog().getWindow().setLayout(pixels, pixels);
            // A transparent window background removes the default dialog frame behind the layout.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
