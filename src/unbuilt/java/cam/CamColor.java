/*
 * Converts between packed ARGB colors and appearance values: hue, chroma, lightness J, brightness
 * Q, colorfulness M, saturation s, and the J*, a*, b* coordinates used for distances.
 * computeAppearance runs forward from ARGB through XYZ, a matrix into RGB channels, channel
 * scaling and compression; toArgbWith runs the same chain backward. hctToArgb picks a color by
 * hue, chroma and L* tone. solveToArgb bisects chroma, solveForTone bisects J for each chroma, and
 * a candidate counts only if its round trip through ARGB stays within distanceTo 1 of the
 * requested hue. ViewingConditions.DEFAULT drives every step except solveToArgb's final
 * conversion.
 */
package cam;

import colorutil.XyzConverter;

public class CamColor {
    private final float hue;
    private final float chroma;
    private final float lightness;
    private final float brightness;
    private final float colorfulness;
    private final float saturation;


    /**
     * J*, a* and b* are the coordinates distanceTo measures in; a* and b* spread M* by the cosine
     * and sine of the hue angle.
     */
    private final float jstar;
    private final float astar;
    private final float bstar;

    /**
     * Parameter order is hue, chroma, then J, Q, M, s, J*, a*, b*, and both fromArgb and fromJch
     * pass their values in this order.
     */
    CamColor(float hue, float chroma, float j, float q, float m, float s, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = j;
        this.brightness = q;
        this.colorfulness = m;
        this.saturation = s;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    // Binary search over J for a color of the given hue and chroma whose tone matches targetTone.
    private static CamColor solveForTone(float hue, float chroma, float targetTone) {
        // Both best deltas start far above any reachable value, so the early exit below fires only
        // after an exact, zero-distance match.
        float bestToneDelta = 1000.0f;
        float bestDistance = 1000.0f;
        float bestBelowTone = 0.0f;
        float bestAboveTone = 100.0f;
        float midTone = 0.0f;
        CamColor bestCAM = null;
        // Bisects the tone range 0 to 100 until the bracket is at most 0.01 wide; 100 divided by 2
        // to the 14th is about 0.006, so the loop makes at most 14 passes.
        while (Math.abs(bestBelowTone - bestAboveTone) > 0.01f) {
            midTone = ((bestAboveTone - bestBelowTone) / 2.0f) + bestBelowTone;
            CamColor camColor = fromJchDefault(midTone, chroma, hue);
            int argb = camColor.toArgb();

            float toneAtCurrent = ColorMath.lstarFromArgb(argb);
            float currentToneDelta = Math.abs(targetTone - toneAtCurrent);

            if (currentToneDelta < 0.2f) {
                // Check that the CAM equivalent of the resulting color keeps the requested hue.
                CamColor roundTrip = fromArgb(argb);
                CamColor atRequestedHue = fromJchDefault(roundTrip.getLightness(), roundTrip.getChroma(), hue);

                float candidateDistance = roundTrip.distanceTo(atRequestedHue);
                // A distance of at most 1 means 1.41 times d to the 0.63 is at most 1, that is, a
                // raw distance d of about 0.58 or less. Each passing candidate replaces the
                // previous one, so the last one to pass wins.
                if (candidateDistance <= 1.0f) {
                    bestCAM = roundTrip;
                    bestToneDelta = currentToneDelta;
                    bestDistance = candidateDistance;
                }
            }

            if (bestToneDelta == 0.0f && bestDistance == 0.0f) {
                return bestCAM;
            }

            // The search treats L* as rising with J, so a result that is too dark moves the lower
            // bound up, and otherwise the upper bound comes down.
            if (toneAtCurrent < targetTone) {
                bestBelowTone = midTone;
            } else {
                bestAboveTone = midTone;
            }
        }

        // The result is null when no probe passed both checks, and solveToArgb reads that as an
        // unreachable chroma.
        return bestCAM;
    }

    static CamColor fromArgb(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float camBuffer[] = new float[7];
        // tmpBuffer first receives XYZ, then computeAppearance overwrites its first two slots with
        // hue and chroma, which become the first two constructor arguments.
        float tmpBuffer[] = new float[3];

        computeAppearance(argb, viewingConditions, camBuffer, tmpBuffer);
        return new CamColor(
                tmpBuffer[0],
                tmpBuffer[1],
                camBuffer[0],
                camBuffer[1],
                camBuffer[2],
                camBuffer[3],
                camBuffer[4],
                camBuffer[5],
                camBuffer[6]
            );
    }

    static void computeAppearance(
            int argb, ViewingConditions viewingConditions, float[] cam, float[] xyz) {
        // xyz is read as X, Y and Z here and then reused as output at the end, so it needs at
        // least three entries.
        ColorMath.xyzFromArgb(argb, xyz);

        float r1 = ColorMath.XYZ_TO_CAM16RGB[0][0] * xyz[0]
                + ColorMath.XYZ_TO_CAM16RGB[0][1] * xyz[1]
                + ColorMath.XYZ_TO_CAM16RGB[0][2] * xyz[2];
        float r2 = ColorMath.XYZ_TO_CAM16RGB[1][0] * xyz[0]
                + ColorMath.XYZ_TO_CAM16RGB[1][1] * xyz[1]
                + ColorMath.XYZ_TO_CAM16RGB[1][2] * xyz[2];
        float r3 = ColorMath.XYZ_TO_CAM16RGB[2][0] * xyz[0]
                + ColorMath.XYZ_TO_CAM16RGB[2][1] * xyz[1]
                + ColorMath.XYZ_TO_CAM16RGB[2][2] * xyz[2];

        float rD = viewingConditions.getRgbD()[0] * r1;
        float gD = viewingConditions.getRgbD()[1] * r2;
        float bD = viewingConditions.getRgbD()[2] * r3;

        // Compression on the magnitude with the sign restored: 400 times x over x plus 27.13
        // approaches 400 as x grows and is 0 for black.
        float rAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(rD) / 100.0, 0.42);
        float gAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(gD) / 100.0, 0.42);
        float bAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(bD) / 100.0, 0.42);
        float rA = (float) Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = (float) Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = (float) Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);

        // a and b are opponent axes whose angle gives the hue; u and p2 feed the chroma
        // denominator and the achromatic response.
        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        float atan2 = (float) Math.atan2(b, a);
        float atanDegrees = atan2 * 180.0f / 3.1415927f;
        // atan2 yields minus 180 to 180 degrees, and, for example, minus 90 becomes 270, so the
        // hue lands in the range 0 up to but not including 360.
        float hue =
                atanDegrees < 0.0f
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = hue * 3.1415927f / 180.0f;
        float ac = p2 * viewingConditions.getNbb() / viewingConditions.getAw();
        float j = 100.0f * (float) Math.pow(ac, viewingConditions.getC() * viewingConditions.getZ());
        float q = (4.0f / viewingConditions.getC() * (float) Math.sqrt(j / 100.0f) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot());
        // Hues below 20.14 get 360 added before the cosine eccentricity term.
        float huePrime = hue < 20.14 ? hue + 360.0f : hue;
        float eHue = 0.25f * (float) (Math.cos(huePrime * 3.141592653589793 / 180.0 + 2.0) + 3.8);
        float p1 = 3846.1538f * eHue * viewingConditions.getNc() * viewingConditions.getNcb();
        float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        float alpha = (float) Math.pow(t, 0.9) * (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73);
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = c * viewingConditions.getFlRoot();
        float s = 50.0f * (float) Math.sqrt(alpha * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f));

        // J* equals 1.7 times J over 1 plus 0.007 times J: J of 100 stays 100, and J of 50 becomes
        // 85 over 1.35, about 63.
        float jstar = (1.0f + 100.0f * 0.007f) * j / (1.0f + 0.007f * j);
        // M* grows logarithmically with colorfulness; M of 0 gives M* of 0, and so a* and b* are 0
        // as well.
        float mstar = 43.85965f * (float) Math.log(1.0f + 0.0228f * m);
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);

        xyz[0] = hue;
        xyz[1] = c;

        // cam may be null when a caller needs only hue and chroma.
        if (cam != null) {
            cam[0] = j;
            cam[1] = q;
            cam[2] = m;
            cam[3] = s;
            cam[4] = jstar;
            cam[5] = astar;
            cam[6] = bstar;
        }
    }

    private static CamColor fromJchDefault(float j, float c, float h) {
        return fromJch(j, c, h, ViewingConditions.DEFAULT);
    }

    /**
     * Rebuilds Q, M, s, J*, a* and b* from J, C and hue using only the viewing-condition
     * constants, without going through ARGB.
     */
    private static CamColor fromJch(float j, float c, float h, ViewingConditions viewingConditions) {
        float q = (4.0f / viewingConditions.getC() * (float) Math.sqrt(j / 100.0) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot());
        float m = viewingConditions.getFlRoot() * c;
        float s =
                50.0f * (float) Math.sqrt(c / (float) Math.sqrt(j / 100.0) * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f));
        float jstar = (1.0f + 100.0f * 0.007f) * j / (1.0f + 0.007f * j);
        float mstar = 43.85965f * (float) Math.log(1.0 + 0.0228 * m);

        float hueRadians = h * 3.1415927f / 180.0f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new CamColor(h, c, j, q, m, s, jstar, astar, bstar);
    }


    public static int hctToArgb(float hue, float chroma, float tone) {
        return solveToArgb(hue, chroma, tone, ViewingConditions.DEFAULT);
    }

    // Tries the requested chroma first, then bisects chroma down to the highest one reachable at this tone.
    static int solveToArgb(float hue, float chroma, float tone, ViewingConditions vc) {
        float high = chroma;
        float low;
        float candidate = chroma;
        CamColor answer = null;

        boolean bisecting = false;
        // A chroma under 1, or a tone that rounds to 0 or below or to 100 or above, such as 99.6,
        // leaves no room for color, so a gray of that L* is returned directly.
        if (chroma < 1.0 || Math.round(tone) <= 0.0 || Math.round(tone) >= 100.0) {
            return ColorMath.argbFromLstar(tone);
        }
        // Hue is clamped, not wrapped: minus 10 becomes 0 and 370 becomes 360.
        hue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
        low = 0.0f;
        // The loop stops once the chroma bracket is under 0.4 wide. Candidates are searched under
        // default viewing conditions, and only the final conversion uses vc.
        while (Math.abs(low - high) >= 0.4f) {
            CamColor possibleAnswer = solveForTone(hue, candidate, tone);
            if (bisecting) {
                // A failed chroma becomes the new ceiling, and a reachable one becomes the new
                // floor and current answer; for example, if 24 passes the next try is 36, and if
                // 36 fails the next is 30.
                if (possibleAnswer == null) {
                    high = candidate;
                } else {
                    answer = possibleAnswer;
                    low = candidate;
                }
                candidate = (high - low) / 2.0f + low;
            } else {
                // The first pass tries the full requested chroma and returns at once on success;
                // on failure it starts bisecting at half that chroma, for example 24 for 48.
                if (possibleAnswer != null) {
                    return possibleAnswer.toArgbWith(vc);
                }
                candidate = (high - low) / 2.0f + low;
                bisecting = true;
            }
        }
        // If no chroma in the bracket worked, the result falls back to a gray of the requested L*.
        if (answer == null) {
            return ColorMath.argbFromLstar(tone);
        } else {
            return answer.toArgbWith(vc);
        }
    }

    /**
     * Euclidean distance in J*, a* and b*, then compressed: a d of 1 gives 1.41, and a d of 0
     * gives 0.
     */
    float distanceTo(CamColor other) {
        float dJ = getJstar() - other.getJstar();
        float dA = getAstar() - other.getAstar();
        float dB = getBstar() - other.getBstar();
        double dEPrime = Math.sqrt(dJ * dJ + dA * dA + dB * dB);
        float dE = (float) (1.41 * Math.pow(dEPrime, 0.63));
        return dE;
    }


    float getAstar() {
        return astar;
    }

    float getBstar() {
        return bstar;
    }

    float getChroma() {
        return chroma;
    }

    float getHue() {
        return hue;
    }

    float getLightness() {
        return lightness;
    }

    float getJstar() {
        return jstar;
    }

    /**
     * Inverts computeAppearance: it recovers the achromatic response and opponent components from
     * J, C and hue, undoes the compression and channel scaling, then maps to XYZ and ARGB.
     */
    int toArgbWith(ViewingConditions vc) {
        float chroma = getChroma();
        double bhetaa = 0.0;
        // alpha is C over the square root of J/100; it is left at 0 when C or J is 0, so a J of 0
        // does not cause a division by zero.
        if (getChroma() != 0.0 && getLightness() != 0.0) {
            bhetaa = chroma / (float) Math.sqrt(getLightness() / 100.0);
        }

        // Undoes alpha equals t to the 0.9 times a constant from n, recovering t.
        float cc = (float) Math.pow(bhetaa / Math.pow(1.64 - Math.pow(0.29, vc.getN()), 0.73), 1.0 / 0.9);
        double h_rad = getHue() * 3.1415927f / 180.0f;

        float ET = (float) (0.25 * (Math.cos(2.0 + h_rad) + 3.8));
        // Inverts the lightness formula to get the achromatic response from J, and p2 then divides
        // out Nbb.
        float a = vc.getAw() * (float) Math.pow(getLightness() / 100.0, 1.0 / vc.getC() / vc.getZ());
        float p1 = ET * 3846.1538f * vc.getNc() * vc.getNcb();
        float p2 = a / vc.getNbb();
        float h_sin = (float) Math.sin(h_rad);
        float h_cos = (float) Math.cos(h_rad);
        // Solves for the magnitude of the opponent components from t, p2 and the hue; aPrime and
        // bPrime split it by the cosine and sine of the hue.
        float gamma = (23f * (p2 + 0.305f) * cc) / (23f * p1 + 11 * cc * h_cos + 108f * cc * h_sin);
        float aPrime = gamma * h_cos;
        float bPrime = gamma * h_sin;

        float r_a = (float) ((460f * p2 + 451f * aPrime + 288f * bPrime) / (1403f));
        float g_a = (float) ((460f * p2 + -891f * aPrime + -261f * bPrime) / (1403f));
        float b_a = (float) ((460f * p2 + -220f * aPrime + -6300f * bPrime) / (1403f));

        // Inverse of the forward compression; when the absolute value of r_a exceeds 400 the ratio
        // turns negative, and the clamp makes that channel 0.
        float r_c_scaled =
                Math.signum(r_a) * (100f / vc.getFl()) *
                        (float) (Math.pow((float) Math.max(0.0, (27.13 * Math.abs(r_a)) / (400.0 - Math.abs(r_a))),
                                (1.0 / 0.42)));
        float g_c_scaled =
                Math.signum(g_a) * (100f / vc.getFl()) *
                        (float) (Math.pow((float) Math.max(0.0, (27.13 * Math.abs(g_a)) / (400.0 - Math.abs(g_a))),
                                (1.0 / 0.42)));
        float b_c_scaled =
                Math.signum(b_a) * (100f / vc.getFl()) *
                        (float) Math.pow((float) Math.max(0.0, (27.13 * Math.abs(b_a)) / (400.0 - Math.abs(b_a))),
                                (1.0 / 0.42));
        // Divides out the per-channel factors from getRgbD that computeAppearance multiplied in.
        float r_c = r_c_scaled / vc.getRgbD()[0];
        float g_c = g_c_scaled / vc.getRgbD()[1];
        float b_c = b_c_scaled / vc.getRgbD()[2];


        float x = ColorMath.CAM16RGB_TO_XYZ[0][0] * r_c
                + ColorMath.CAM16RGB_TO_XYZ[0][1] * g_c
                + ColorMath.CAM16RGB_TO_XYZ[0][2] * b_c;
        float y = ColorMath.CAM16RGB_TO_XYZ[1][0] * r_c
                + ColorMath.CAM16RGB_TO_XYZ[1][1] * g_c
                + ColorMath.CAM16RGB_TO_XYZ[1][2] * b_c;
        float z = ColorMath.CAM16RGB_TO_XYZ[2][0] * r_c
                + ColorMath.CAM16RGB_TO_XYZ[2][1] * g_c
                + ColorMath.CAM16RGB_TO_XYZ[2][2] * b_c;
        return XyzConverter.argbFromXyz(x, y, z);
    }

    /**
     * Shorthand using ViewingConditions.DEFAULT, the conditions used throughout the tone search.
     */
    int toArgb() {
        return toArgbWith(ViewingConditions.DEFAULT);
    }
}
