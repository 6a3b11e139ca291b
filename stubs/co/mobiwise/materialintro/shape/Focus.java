package co.mobiwise.materialintro.shape;

/**
 * Stand-in for MaterialIntroView's focus size; the stand-in overlay draws no focus.
 */
public enum Focus {
    MINIMUM, NORMAL
}
