/*
 * Built by loadAll, which turns each line of a coefficient resource into the polynomial of the
 * sensor index it names; the renderer evaluates these at signed raw readings.
 */
package fr.solnedex.android.core.heatmap;

import android.content.Context;
import android.util.Log;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.RawIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

/**
 * Polynomial of degree at most 6 applied to a raw sensor value.
 * One polynomial per sensor is loaded from the coefficient resource
 * matching the insole size.
 */
public class PolynomialCalibration {

    private float[]coefficients;

    public PolynomialCalibration(float... coefs) {
        if (coefs.length < 0 || coefs.length > 7)
            throw new IllegalArgumentException("wrong number of coefs_small "+coefs.length);
        this.coefficients = coefs;
    }

    /**
     * Coefficient i multiplies x to the power 6-i; with coefficients 0,0,0,0,0,2,1 and x 3 the
     * result is 2*3+1 = 7.
     */
    public float evaluate(int x) {
        float result = 0;
        for (int i=0; i < coefficients.length; i++)
            result += coefficients[i] * Math.pow(x, 6-i);
        return result;
    }

    public static PolynomialCalibration[] loadAll(Context context, Insole insole) {
        // shoot if argument is wrong
        if (insole == null || insole.getSensorNb() == null)
            throw new IllegalArgumentException("wrong insole argument");

        InputStream input = null;
        // Only 63, 68 and 70 sensors have coefficient resources; other counts throw.
        if (insole.getSensorNb() == 63) {
            input = context.getResources().openRawResource(RawIds.coefs_small);
        } else if (insole.getSensorNb() == 68) {
            input = context.getResources().openRawResource(RawIds.coefs_medium);
        } else if (insole.getSensorNb() == 70) {
            input = context.getResources().openRawResource(RawIds.coefs_big);
        } else {
            throw new IllegalArgumentException("wrong insole argument");
        }

        BufferedReader reader = new BufferedReader( new InputStreamReader( input ) );

        String buffer;
        PolynomialCalibration[] result = new PolynomialCalibration[insole.getSensorNb()];

        while (true) {
            try {
                buffer = reader.readLine();
                if (buffer == null) break;
                // Always seven slots, so a line with fewer fields leaves its trailing coefficients
                // at 0.
                float[] vector= new float[7];
                String[] split = buffer.split(",");
                // The first field is the sensor index and the second is skipped; coefficients
                // start at the third.
                for(int i=2; i < split.length; i++) {
                    vector[i-2] = Float.parseFloat(split[i]);
                }
                // Sensors with no line in the resource stay null in the result.
                result[Integer.parseInt(split[0])] = new PolynomialCalibration(vector);
            } catch (IOException e) {
                // On a read error the lines read so far are kept and the partly filled array is
                // returned.
                Log.e("Polynom", Log.getStackTraceString(e));
                break;
            }
        }
        IOUtils.closeQuietly(reader);
        return result;
    }

}
