package fr.solnedex.android.core.greendao;

import android.content.Context;
import android.util.Log;

import fr.solnedex.android.core.RawIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds Insole entities from a device name or from side and size, and loads the sensor coordinate
 * grid that matches an insole's sensor count.
 */
public class InsoleFactory {
	private static final String TAG = InsoleFactory.class.getSimpleName();

	/**
	 * Side and size are read from the name, so the name must contain 'L' or 'R' and a "-size" part
	 * between 37 and 45. Anything else throws IllegalArgumentException.
	 */
	public static Insole createInsole(String address, String name) {
		if (address == null)
			throw new IllegalArgumentException("address is null");

		Insole insole = new Insole();
		insole.setAddress(address);
		insole.setName(name);
		insole.setSide(parseSide(name));
		insole.setSize(parseSize(name));

		return insole;
	}

    public static Insole createInsoleFromSide(String address,
                                              int side, int size, String modelName) {
        if (address == null)
            throw new IllegalArgumentException("address is null");

        Insole insole = new Insole();
        insole.setAddress(address);
        // Produces the layout that parseSide, parseSize and getModelName read back. For example,
        // model "X", side 1 and size 40 give "SolneDex XL-40". Any side other than 1 is written as
        // 'R'.
        String name = "SolneDex " + modelName + ((side == 1) ? "L" : "R") + "-" + size;
        insole.setName(name);
        insole.setSide(side);
        insole.setSize(size);

        return insole;
    }

	/**
	 * The text after the first '-' must be an integer from 37 to 45. A null name leaves size at 0,
	 * which fails the range check. Every failure is rethrown as IllegalArgumentException.
	 */
	private static int parseSize(String name) {
		int size = 0;
		try {
			if (null != name)
				size = Integer.valueOf(name.split("-")[1]);

			if (size < 37 || size > 45)
				throw new IllegalArgumentException("Size not in range");

			return size;
		} catch (Exception e) {
			Log.w(TAG, Log.getStackTraceString(e));
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Returns 1 for 'L' and 2 for 'R'. A null name fails on indexOf and is rethrown as
	 * IllegalArgumentException.
	 */
	private static int parseSide(String name) {
		try {
			int right = name.indexOf('R'), left = name.indexOf('L');
			if((right == -1 && left == -1))
				throw new IllegalArgumentException("No side in name");
			// If both letters appear, the one that comes first decides. If only one appears, its
			// index beats -1. For example, in "SolneDex XL-40", left=8 and right=-1, so the result
			// is 1.
			return ((right != -1 && left != -1) ? (left < right) : (left > right)) ? 1 : 2;
		} catch (Exception e) {
			Log.w(TAG, Log.getStackTraceString(e));
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Skips the 7-character "SolneDex " prefix. The model ends at the first 'L' (side 1) or 'R' (any
	 * other side) in the name.
	 */
	public static String getModelName(Insole insole){
		int endPos;
		if(insole.getSide() == 1) {
			//left foot, we seek 'L'
			endPos = insole.getName().indexOf('L');
		}
		else
			//right foot, we seek 'R'
			endPos = insole.getName().indexOf('R');

		return insole.getName().substring(7, endPos);
	}

	/**
	 * Returns [2][sensorNb]: row 0 holds columns and row 1 holds rows, in sensor order. A sensor
	 * count without a matrix resource throws.
	 */
	public static int[][] loadMatrix(Context context, Insole insole) {
		int sensorNb = insole.getSensorNb();
		int size = insole.getSize();
		int side = insole.getSide();

		int id;
		if (sensorNb == 70)
			id = RawIds.matrix_43;
		else if (sensorNb == 68)
			id = RawIds.matrix_40;
		else if (sensorNb == 63)
			id = RawIds.matrix_37;
		else if (sensorNb == 69)
			id = RawIds.matrix_43_old;
		else if (sensorNb == 67)
			id = RawIds.matrix_40_old;
		else if (sensorNb == 61)
			id = RawIds.matrix_37_old;
		else {
			Log.d(TAG, "sensor number " + sensorNb + " size " + size);
			throw new IllegalArgumentException(String.format("Sensor number is %d", sensorNb));
		}

		InputStream is = context.getResources().openRawResource(id);

		List<Point> coords = new LinkedList<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line;
		int i = 0;
		int j;
		int lineSize = 0;

		try {
			// Grid rows: each '1' is a sensor cell; a line starting with 'n' ends the grid.
			// Columns are mirrored for the right foot.
			while ((line = reader.readLine()) != null && line.charAt(0) != 'n') {
				lineSize = line.length();
				for (j = 0; j < lineSize; j++) {
					if (line.charAt(j) == '1') {
						int column = (side == 1) ? j : lineSize - 1 - j;
						coords.add(new Point(column, i));
					}
				}
				i++;
			}

			// Remaining lines insert sensors at a given index: "index column row".
			while ((line = reader.readLine()) != null) {

				String[] v = line.split(" ");
				int sensor = Integer.parseInt(v[0]);
				// Right-foot mirroring uses the length of the last grid line.
				int column = ((side == 1) ? Integer.parseInt(v[1]) : lineSize - 1 - Integer.parseInt(v[1]));
				int row = Integer.parseInt(v[2]);
				// Inserting at an index shifts every later sensor back by one. The lines must be
				// applied in file order, and each index must be no greater than the current list
				// size.
				coords.add(sensor, new Point(column, row));
			}

			reader.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If fewer than sensorNb coordinates were read, get() throws IndexOutOfBoundsException.
		// Any coordinates beyond sensorNb are ignored.
		int[][] arrayCoords = new int[2][sensorNb];
		for (i = 0; i < sensorNb; i++) {
			arrayCoords[0][i] = coords.get(i).column;
			arrayCoords[1][i] = coords.get(i).row;
		}

		return arrayCoords;
	}

	static class Point {
		int column;
		int row;

		public Point(int x, int y) {
			this.column = x;
			this.row = y;
		}
	}
}
