/*
 * The view side of a news detail screen: actions, dialogs, share tips and the favorite state that
 * its presenter drives.
 */
package com.cyralin.eastday.jswsch.view;

/**
 * The calls every news detail view answers; T is its presenter.
 */
public interface BaseNewsDetailView<T> {

    void showFabActionButton();

    void showConfigSettingDialog();

    void showConfigShareDialog(boolean fromOutsideUrl);

    /**
     * Shown and hidden with the same pushUserType that hiddenShareTipView receives.
     */
    void showShareTipView(int pushUserType);

    void hiddenShareTipView(int pushUserType);

    void showReviewView();

    void setToFavorite();

    void setToUnFavorite();
}
