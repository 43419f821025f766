package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;

/**
 * Tab bar.
 */
public class TabBar extends RadioGroup
{
    /**
     * Currently selected button
     */
    private MyRadioButton selectedButton;

    /**
     * Constructor.
     *
     * @param context - context
     */
    public TabBar(Context context)
    {
        super(context);
        applyAttributes(null, 0);
    }

    /**
     * Constructor.
     *
     * @param context - context
     * @param attrs   - XML attribute set
     */
    public TabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    /**
     * Reads and applies XML attributes for this view.
     *
     * @param attrs        - set of XML attributes
     * @param defStyleAttr - style attribute
     */
    private void applyAttributes(AttributeSet attrs, int defStyleAttr)
    {
        // Get attributes.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TabBar, defStyleAttr, 0);

        // Get tab titles.
        String[] tabTitles = null;
        // Attributes are read by index in R.styleable.TabBar order: 0 titles array, 1 icons array,
        // 2 selected index, 3 item layout.
        if (attributes.hasValue(0))
        {
            int titlesId = attributes.getResourceId(0, -1);
            if (titlesId != -1)
            {
                tabTitles = getContext().getResources().getStringArray(titlesId);
            }
        }

        // Localized titles replace the resource titles only when the current language has home,
        // event, feed and my set. Indexes 0 to 4 are written, so the titles array needs at least
        // five entries or this throws ArrayIndexOutOfBoundsException.
        if (tabTitles != null && MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getEvent())
                && !TextUtils.isEmpty(MoKaApplication.currentLang.getFeed())
                && !TextUtils.isEmpty(MoKaApplication.currentLang.getHome())
                && !TextUtils.isEmpty(MoKaApplication.currentLang.getMy())) {
            tabTitles[0] = MoKaApplication.currentLang.getHome();
            tabTitles[1] = MoKaApplication.currentLang.getEvent();
            tabTitles[2] = MoKaApplication.currentLang.getHongren();
            tabTitles[3] = MoKaApplication.currentLang.getFeed();
            tabTitles[4] = MoKaApplication.currentLang.getMy();
        }

        // Get tab icons.
        TypedArray tabIcons = null;
        if (attributes.hasValue(1))
        {
            int iconId = attributes.getResourceId(1, -1);
            if (iconId != -1)
            {
                tabIcons = getResources().obtainTypedArray(iconId);
            }
        }

        //Get selected tab index.
        int selectedTabIndex = attributes.getInt(2, -1);

        // Get button layout resource.
        int itemLayoutRes = attributes.getResourceId(3, -1);

        // The item layout is mandatory.
        if (itemLayoutRes == -1)
        {
            throw new IllegalArgumentException("set a resource reference for "
                    + "Tab item layout with xml attribute itemLayout");
        }

        if (tabTitles != null)
        {
            // One shared params object. Equal weight 1.0 makes the tabs split the space evenly.
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    1.0f);

            // The inflater will be used to inflate the tab items.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Iterate over the tab items and add those to the tab bar.
            for (int i = 0; i < tabTitles.length; i++)
            {
                // Create tab button instance from an inflated layout resource.
                MyRadioButton button = (MyRadioButton) inflater.inflate(itemLayoutRes, null);
                // Set button tab title.
                button.setText(tabTitles[i]);
                // Icons are looked up by tab position, so the icons array needs an entry for each
                // title.
                if (tabIcons != null)
                {
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(getContext(), tabIcons.getResourceId(i, -1)),
                            null, null);
                }

                button.setLayoutParams(lp);
                // Set button id.
                button.setId(i);

                if (i == selectedTabIndex)
                {
                    // This is remembered so restoreSelection can re-check the same tab later.
                    this.selectedButton = button;
                    button.setChecked(true);
                }

                // Add the button to the layout.
                addView(button, i);
            }
        }
        // Recycle the attrs.
        attributes.recycle();
        if (tabIcons != null)
        {
            tabIcons.recycle();
        }
    }

    /**
     * Restores the radio button selection.
     */
    public void restoreSelection()
    {
        // This does nothing when no selected index was given in XML.
        if (this.selectedButton != null)
        {
            this.selectedButton.setChecked(true);
        }
    }

}
