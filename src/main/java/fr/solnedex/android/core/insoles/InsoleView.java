/*
 * Compound view that inflates the insole details layout into itself and fills its text and image
 * children from an Insole. showInsole writes the name, address and size directly, shows left or
 * right text and mirrors the image for the right side. It replaces each optional value that is
 * null with the not-specified text.
 */
package fr.solnedex.android.core.insoles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.solnedex.android.core.ColorResources;
import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Insole;

public class InsoleView extends RelativeLayout
{
    private TextView nameView;

    private TextView addressView;

    private TextView sideView;

    private TextView sizeView;

    private TextView sensorsView;

    private TextView softwareVersionView;

    private TextView hardwareVersionView;

    private TextView serialNumberView;

    private ImageView imageView;

    /**
     * Constructor for creating the view in code.
     */
    public InsoleView(Context context)
    {
        super(context);
        bindViews(context);
    }

    /**
     * Constructor called when the view is inflated from an XML layout.
     */
    public InsoleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Both constructors bind the child views, and showInsole needs them bound.
        bindViews(context);
    }

    private void bindViews(Context context)
    {
        // attachToRoot true adds the inflated children directly to this RelativeLayout, so the
        // findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(LayoutIds.layout_insole_details, this, true);

        nameView = (TextView)findViewById(ViewIds.insole_name);
        addressView = (TextView)findViewById(ViewIds.insole_adress);
        sideView = (TextView)findViewById(ViewIds.insole_side);
        sizeView = (TextView)findViewById(ViewIds.insole_size);
        sensorsView = (TextView)findViewById(ViewIds.insole_sensors_nb);
        softwareVersionView = (TextView)findViewById(ViewIds.insole_software_version);
        hardwareVersionView = (TextView)findViewById(ViewIds.insole_hardware_version);
        serialNumberView = (TextView)findViewById(ViewIds.insole_serial_nb);
        imageView = (ImageView)findViewById(ViewIds.insole_img);
    }

    public void showInsole(Insole insole)
    {
        nameView.setText(insole.getName());
        addressView.setText(insole.getAddress());
        // The int size is converted to text first, because TextView.setText(int) would treat it as
        // a string resource id.
        sizeView.setText(String.valueOf(insole.getSize()));
        imageView.setBackgroundResource(ColorResources.text_white);

        // Side 1 is shown as left, and any other value is shown as right.
        if(insole.getSide() == 1)
        {
            sideView.setText(getResources().getText(StringResourceIds.left));
            imageView.setScaleX(1f);
        }
        else
        {
            sideView.setText(getResources().getText(StringResourceIds.right));
            // A scaleX of -1 mirrors the image horizontally, so one picture serves both feet. The
            // left branch sets it back to 1, so a reused view does not stay mirrored.
            imageView.setScaleX(-1f);
        }

        // Sensor count, software version, hardware version and serial number may each be null, and
        // each null shows the not-specified text instead.
        if(insole.getSensorNb() == null)
        {
            sensorsView.setText(StringResourceIds.not_specified);
        }
        else
        {
            sensorsView.setText(String.valueOf(insole.getSensorNb()));
        }

        if(insole.getVersionCode() == null)
        {
            softwareVersionView.setText(StringResourceIds.not_specified);
        }
        else
        {
            // versionCode appears under the software label, and version under the hardware label.
            softwareVersionView.setText(String.valueOf(insole.getVersionCode()));
        }

        if(insole.getVersion() == null)
        {
            hardwareVersionView.setText(StringResourceIds.not_specified);
        }
        else
        {
            hardwareVersionView.setText(String.valueOf(insole.getVersion()));
        }

        if(insole.getSerialNumber() == null)
        {
            serialNumberView.setText(StringResourceIds.not_specified);
        }
        else
        {
            serialNumberView.setText(insole.getSerialNumber());
        }
    }
}
