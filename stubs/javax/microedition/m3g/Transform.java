/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: a 4x4 matrix,
 * row by row.
 */
package javax.microedition.m3g;

public class Transform {
	
	private float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
	
	/**
	 * Multiplies each 4-vector of the array by the matrix, in place.
	 */
	public void transform(float[] vectorArray) {
		float[] v = new float[4];
		for (int i = 0; i + 4 <= vectorArray.length; i += 4) {
			System.arraycopy(vectorArray, i, v, 0, 4);
			for (int row = 0; row < 4; row++) {
				vectorArray[i + row] = matrix[row * 4] * v[0] + matrix[row * 4 + 1] * v[1]
						+ matrix[row * 4 + 2] * v[2] + matrix[row * 4 + 3] * v[3];
			}
		}
	}
}
