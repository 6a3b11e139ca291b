package co.mobiwise.materialintro.animation;

/**
 * Stand-in for MaterialIntroView's listener: told the usage id when the user taps the intro away.
 */
public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
