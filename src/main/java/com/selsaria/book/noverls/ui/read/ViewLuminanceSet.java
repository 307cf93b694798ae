/*
 * Drives the brightness panel: a seek bar, +/- buttons, a system-brightness toggle and a day/night
 * toggle. The value is kept within 1–100 and the seek bar shows it as progress 0–99. User actions
 * go through setLuminance and then notifyLuminance, while setLuminance alone updates the controls
 * silently. The day/night toggle flips the icons locally and notifies the DayModeListener, and
 * refreshState re-syncs the icons from the settings.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ReadSettings;
import com.selsaria.book.noverls.model.Reader;

public class ViewLuminanceSet extends BaseReadView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public ViewLuminanceSet(Context context) {
        super(context);
        init(context);
    }

    public ViewLuminanceSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private View addButton;
    private View subButton;
    private ImageView openIcon;
    private ImageView closeIcon;
    private LinearLayout stateLayout;
    private LinearLayout rightLayout;
    private ImageView systemIcon;
    private ReadSettings settings;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_luminance_set, this, true);

        settings = Reader.getAppCallback().getReadSettings();

        stateLayout = (LinearLayout) findViewById(R.id.stateLL);
        closeIcon = (ImageView) findViewById(R.id.close);
        openIcon = (ImageView) findViewById(R.id.open);
        stateLayout.setOnClickListener(this);

        rightLayout = (LinearLayout) findViewById(R.id.rightLL);
        systemIcon = (ImageView) findViewById(R.id.bn_system_luminance);
        rightLayout.setOnClickListener(this);
        refreshState();

        addButton = findViewById(R.id.bnAddLuminance);
        subButton = findViewById(R.id.bnSubLuminance);
        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekBarLuminance);
        // progress 0-99 maps to luminance 1-100
        seekBar.setMax(99);
        seekBar.setOnSeekBarChangeListener(this);

        // Starts at the lower bound without moving the seek bar, which stays at its default
        // progress until setLuminance changes the value.
        luminance = 1;
    }

    private void notifyLuminance(int luminance) {
        if (null != luminanceListener) {
            luminanceListener.onLuminanceChanged(luminance);
        }
        refreshSystemIcon();
    }

    private void refreshButtons() {
        // Disables whichever button would push past a bound.
        if (luminance == 100) {
            addButton.setClickable(false);
            subButton.setClickable(true);
        } else if (luminance == 1) {
            subButton.setClickable(false);
            addButton.setClickable(true);
        } else {
            addButton.setClickable(true);
            subButton.setClickable(true);
        }
    }

    private void refreshSystemIcon() {
        // A luminance mode of 0 or less shows the pressed icon.
        if (settings.getLuminanceMode() <= 0) {
            systemIcon.setImageResource(R.drawable.menu_bn_right_pressed);
        } else {
            systemIcon.setImageResource(R.drawable.menu_bn_right_normal);
        }
    }

    private void toggleSystemLuminance() {
        int systemMode;
        // Toggles between 0 and 40; setLuminance clamps 0 to 1 for the controls, but the listener
        // receives the raw 0 or 40 whatever setLuminance returned.
        if (settings.getLuminanceMode() == 0) {
            systemMode = 40;
        } else {
            systemMode = 0;
        }
        setLuminance(systemMode);
        notifyLuminance(systemMode);
    }

    private void increaseLuminance() {
        if (setLuminance(luminance + 1)) {
            notifyLuminance(luminance);
        }
    }

    private void decreaseLuminance() {
        if (setLuminance(luminance - 1)) {
            notifyLuminance(luminance);
        }
    }

    public void toggleVisibility() {
        // Each icon flips on its own, so they stay opposite only because refreshState sets them
        // that way.
        if (closeIcon.getVisibility() == View.VISIBLE) {
            closeIcon.setVisibility(View.INVISIBLE);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }
        if (openIcon.getVisibility() == View.VISIBLE) {
            openIcon.setVisibility(View.INVISIBLE);
        } else {
            openIcon.setVisibility(View.VISIBLE);
        }
    }

    public boolean setLuminance(int value) {
        // Clamps, then returns false when nothing changed; for example, 120 becomes 100 and sets
        // progress 99.
        if (value > 100) {
            value = 100;
        } else if (value < 1) {
            value = 1;
        }
        if (luminance == value) {
            return false;
        }
        luminance = value;
        refreshButtons();
        seekBar.setProgress(luminance - 1);
        return true;
    }

    public void refreshState() {
        if (settings.isNightMode()) {
            closeIcon.setVisibility(View.VISIBLE);
            openIcon.setVisibility(View.INVISIBLE);
        } else {
            closeIcon.setVisibility(View.INVISIBLE);
            openIcon.setVisibility(View.VISIBLE);
        }
        refreshSystemIcon();
    }

    public int getLuminance() {
        return luminance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.stateLL:
                toggleVisibility();
                if (null != dayModeListener) {
                    dayModeListener.onDayNightToggle();
                }
                refreshSystemIcon();
                break;
            case R.id.bnAddLuminance:
                increaseLuminance();
                break;
            case R.id.bnSubLuminance:
                decreaseLuminance();
                break;
            case R.id.rightLL:
                toggleSystemLuminance();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, so the setProgress call inside setLuminance does not notify
        // again; progress 0 maps to luminance 1.
        if (fromUser) {
            if (setLuminance(progress + 1)) {
                notifyLuminance(luminance);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private int luminance;
    private SeekBar seekBar;

    private DayModeListener dayModeListener;
    private LuminanceListener luminanceListener;

    public void setOnDayModeChangedListener(DayModeListener listener) {
        dayModeListener = listener;
    }

    public void setOnLuminanceChangedListener(LuminanceListener listener) {
        luminanceListener = listener;
    }

}
