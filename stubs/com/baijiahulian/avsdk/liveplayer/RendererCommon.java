/* Stand-in for the AV SDK's RendererCommon: 4x4 column-major texture-matrix helpers. */
package com.baijiahulian.avsdk.liveplayer;

public class RendererCommon {
    /** Maps texture x to 1 - x. */
    public static float[] horizontalFlipMatrix() {
        return new float[]{-1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1};
    }

    public static float[] multiplyMatrices(float[] a, float[] b) {
        float[] result = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += a[k * 4 + row] * b[col * 4 + k];
                }
                result[col * 4 + row] = sum;
            }
        }
        return result;
    }

    /** Rotates the texture coordinates about the centre (0.5, 0.5), in place. */
    public static void rotateTextureMatrix(float[] textureMatrix, float rotationDegree) {
        double radians = Math.toRadians(rotationDegree);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float[] rotation = {cos, sin, 0, 0, -sin, cos, 0, 0, 0, 0, 1, 0,
                0.5f * (1 - cos + sin), 0.5f * (1 - sin - cos), 0, 1};
        System.arraycopy(multiplyMatrices(textureMatrix, rotation), 0, textureMatrix, 0, 16);
    }
}
