package at.ivb.scout.fragment;

/**
 * Implemented by fragments that may take the back press before the activity does.
 */
public interface BackPressHandler {

    /**
     * @return true, if the fragment handled back press itself, 
     * false - if activity should.
     */
    boolean handleBackPressed();

    boolean menuButtonIsBack();
}
