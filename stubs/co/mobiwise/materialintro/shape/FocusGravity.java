package co.mobiwise.materialintro.shape;

/**
 * Stand-in for MaterialIntroView's focus position; the stand-in overlay draws no focus.
 */
public enum FocusGravity {
    CENTER
}
