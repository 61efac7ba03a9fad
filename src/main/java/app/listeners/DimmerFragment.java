/*
 * Lets the user set the screen dim level and the color filter. onCreate registers with the default
 * EventBus and onDestroy unregisters. onCreateView finds the views, may place an ad card, restores
 * saved values and only then binds the listeners. Each listener writes through settings or Prefs
 * and posts UPDATE_COLOR or UPDATE_DIM_VALUE for other subscribers. This fragment is a subscriber
 * too, so an UPDATE_DIM_VALUE from its own seek bar comes back to onEvent, which reads the stored
 * alpha again.
 */
package app.listeners;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zenvevan.nightowl.R;

import java.util.Objects;
import java.util.Random;

import event.AppEvent;
import event.EventType;
import app.util.AdBannerHelper;
import app.util.Prefs;
import app.util.ScreenDimSettings;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dimmer screen: an alpha seek bar, a color filter switch with blue or advanced mode, and red,
 * green and blue seek bars. Each change is stored in ScreenDimSettings or Prefs and an AppEvent
 * is posted on the EventBus.
 */
public class DimmerFragment extends Fragment {
    /**
     * Set in onAttach; the host must implement DimmerListener.
     */
    private DimmerListener dimmerListener;
    /**
     * Created in onCreate, before onCreateView reads the alpha and color values from it.
     */
    private ScreenDimSettings settings;
    private TextView dimmerPercentage;
    private AppCompatSeekBar dimmerSeekBar;
    private AppCompatSeekBar redSeekBar;
    private AppCompatSeekBar greenSeekBar;
    private AppCompatSeekBar blueSeekBar;
    private SwitchCompat colorFilterSwitch;
    private AppCompatRadioButton blueFilterRadio;
    private AppCompatRadioButton advancedFilterRadio;
    private TextView advancedFilterStatus;
    private LinearLayout adWrapper;
    /**
     * Candidate layout slots for the ad card; onCreateView picks one of them at random.
     */
    private int[] adWrapperIds = {R.id.adViewWrapper1, R.id.adViewWrapper2, R.id.adViewWrapper3};


    public interface DimmerListener {

    }

    public DimmerFragment() {

    }

    public static DimmerFragment newInstance() {
        return new DimmerFragment();
    }

    // Entry point used by BlueFilterCheckListener
    public static void forwardBlueFilterCheck(DimmerFragment fragment, CompoundButton compoundButton, boolean checked) {
        fragment.onBlueFilterChecked(compoundButton, checked);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without DimmerListener gets a RuntimeException at attach time.
        if (context instanceof DimmerListener) {
            dimmerListener = (DimmerListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if there is no activity. settings must exist before onCreateView
        // reads from it.
        settings = new ScreenDimSettings(Objects.requireNonNull(getActivity()));
        // The register call here is matched by the unregister call in onDestroy. A failure in either is only
        // logged, so the fragment still works without them.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            Log.e("EventBus", ex.toString());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dimmer, container, false);
        dimmerPercentage = root.findViewById(R.id.dimmerPercentage);
        dimmerSeekBar = root.findViewById(R.id.dimmerSeekBar);
        colorFilterSwitch = root.findViewById(R.id.colorFilterSwitch);
        blueFilterRadio = root.findViewById(R.id.blueFilterRadio);
        advancedFilterRadio = root.findViewById(R.id.advancedFilterRadio);
        advancedFilterStatus = root.findViewById(R.id.advancedFilterStatus);
        redSeekBar = root.findViewById(R.id.redSeekBar);
        greenSeekBar = root.findViewById(R.id.greenSeekBar);
        blueSeekBar = root.findViewById(R.id.blueSeekBar);

        // nextInt(3) yields 0, 1 or 2, so any of the three slots can host the ad; for example, 2
        // selects adViewWrapper3.
        int slot = new Random().nextInt(adWrapperIds.length);
        LinearLayout adWrapperSlot = root.findViewById(adWrapperIds[slot]);
        // Inflated with attachToRoot false and then hidden. adWrapper is the container inside the
        // card that onDestroy empties.
        View adCardView = inflater.inflate(R.layout.ad_card, container, false);
        adWrapper = adCardView.findViewById(R.id.adViewWrapper);
        adCardView.setVisibility(View.GONE);
        // Ads are requested only when the licence check fails. With a valid licence the card is
        // never handed on and stays detached and hidden.
        if (!Prefs.verifyLicense(getActivity())) {
            AdBannerHelper.loadBanner(getActivity(), adCardView, adWrapperSlot, adWrapper, getString(R.string.ad_frg_dimmer));
        }
        // All saved values are applied before the bind calls below. Restoring them therefore fires
        // no listener, posts no event and writes nothing back.
        refreshDimmerPercent();
        // isColorFilterEnabled is read twice: once for the switch and once to enable or disable
        // the two filter radios.
        colorFilterSwitch.setChecked(Prefs.isColorFilterEnabled(getActivity()));
        setFilterOptionsEnabled(Prefs.isColorFilterEnabled(getActivity()));
        // One blue filter flag decides which radio is checked: true checks blue, false checks
        // advanced.
        if(Prefs.isBlueFilterEnabled(getActivity())) {
            blueFilterRadio.setChecked(true);
        } else {
            advancedFilterRadio.setChecked(true);
        }
        // The color bars take their progress directly from the stored red, green and blue values.
        redSeekBar.setProgress(settings.getRed());
        greenSeekBar.setProgress(settings.getGreen());
        blueSeekBar.setProgress(settings.getBlue());
        updateStatusLabel();

        bindDimmerSeekBar();
        bindColorFilterSwitch();
        bindBlueRadio();
        bindAdvancedRadio();
        bindColorSeekBars();

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        try {
            // If onCreateView never ran, adWrapper is null and the resulting exception is
            // swallowed.
            adWrapper.removeAllViews();
        } catch (Exception e) {

        }
        try {
            adWrapper = null;
        } catch (Exception e) {

        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("EventBus", ex.toString());
        }
        super.onDestroy();
    }

    private void bindAdvancedRadio() {
        advancedFilterRadio.setOnCheckedChangeListener((compoundButton, checked) -> {
            onAdvancedFilterChecked(compoundButton, checked);
        });
    }

    private void bindBlueRadio() {
        blueFilterRadio.setOnCheckedChangeListener(new BlueFilterCheckListener(this));
    }

    private void bindColorFilterSwitch() {
        colorFilterSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            onColorFilterToggled(compoundButton, checked);
        });
    }

    /**
     * Stores the inverse of this radio's state, so both radios drive a single flag: advanced
     * checked means the blue filter is off. UPDATE_COLOR is posted, then the status label is
     * recomputed from Prefs.
     */
    private void onAdvancedFilterChecked(CompoundButton compoundButton, boolean checked) {
        Prefs.setBlueFilterEnabled(getActivity(), !checked);
        EventBus.getDefault().post(new AppEvent(EventType.UPDATE_COLOR));
        updateStatusLabel();
    }

    /**
     * Mirror of onAdvancedFilterChecked: here the flag follows this radio's state directly.
     */
    private void onBlueFilterChecked(CompoundButton compoundButton, boolean checked) {
        Prefs.setBlueFilterEnabled(getActivity(), checked);
        EventBus.getDefault().post(new AppEvent(EventType.UPDATE_COLOR));
        updateStatusLabel();
    }

    /**
     * Turning the filter off also disables both radios, and setFilterOptionsEnabled refreshes the
     * status label.
     */
    private void onColorFilterToggled(CompoundButton compoundButton, boolean checked) {
        Prefs.setColorFilterEnabled(getActivity(), checked);
        EventBus.getDefault().post(new AppEvent(EventType.UPDATE_COLOR));
        setFilterOptionsEnabled(checked);
    }

    private void bindDimmerSeekBar() {
        dimmerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every progress change is stored and posted, whether
                // it comes from a drag or from setProgress. For example, progress 40 shows 40
                // followed by the percentage_sign string.
                settings.setAlpha(progress);
                dimmerPercentage.setText(progress + getString(R.string.percentage_sign));
                EventBus.getDefault().post(new AppEvent(EventType.UPDATE_DIM_VALUE));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void bindColorSeekBars() {
        redSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each color bar writes only its own channel and posts UPDATE_COLOR; unlike the
                // dimmer bar, it updates no label.
                settings.setRed(progress);
                EventBus.getDefault().post(new AppEvent(EventType.UPDATE_COLOR));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        greenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                settings.setGreen(progress);
                EventBus.getDefault().post(new AppEvent(EventType.UPDATE_COLOR));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                settings.setBlue(progress);
                EventBus.getDefault().post(new AppEvent(EventType.UPDATE_COLOR));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Reads the alpha from settings twice, once for the bar and once for the label; for example,
     * 25 gives the bar 25 and the text 25 followed by percentage_sign.
     */
    private void refreshDimmerPercent() {
        dimmerSeekBar.setProgress(settings.getAlpha());
        dimmerPercentage.setText(settings.getAlpha() + getString(R.string.percentage_sign));
    }

    /**
     * greenrobot EventBus calls this for AppEvent. Only UPDATE_DIM_VALUE changes the view;
     * every type is logged.
     */
    @Subscribe
    public void onEvent(AppEvent dimmerEvent) {
        Log.e("Fragment EventBus", dimmerEvent.getType().toString());
        if (dimmerEvent.getType() == EventType.UPDATE_DIM_VALUE) {
            refreshDimmerPercent();
        }
    }

    /**
     * Enables or disables both radios together. The status label is refreshed because its state
     * depends on the filter flag.
     */
    private void setFilterOptionsEnabled(boolean enabled) {
        blueFilterRadio.setEnabled(enabled);
        advancedFilterRadio.setEnabled(enabled);
        updateStatusLabel();
    }

    /**
     * Shows ON only when the color filter is enabled and the blue flag is off, that is, when
     * advanced mode is active. For example, filter on with blue on shows OFF, and filter off shows
     * OFF whichever radio is checked. The enabled state and the background drawable follow the
     * text.
     */
    private void updateStatusLabel() {
        if(Prefs.isColorFilterEnabled(getActivity()) && !Prefs.isBlueFilterEnabled(getActivity())) {
            advancedFilterStatus.setEnabled(true);
            advancedFilterStatus.setText(getString(R.string.on));
            advancedFilterStatus.setBackground(getResources().getDrawable(R.drawable.card_status_on));
        } else {
            advancedFilterStatus.setEnabled(false);
            advancedFilterStatus.setText(getString(R.string.off));
            advancedFilterStatus.setBackground(getResources().getDrawable(R.drawable.card_status_off));
        }
    }
}
