package common.app.ui.helpers;

import app.util.AppUtils;

/** The app's shared helpers (see app.util.AppUtils) under the name these pages import. */
public class UiHelpers extends AppUtils {
}
