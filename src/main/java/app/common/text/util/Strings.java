package app.common.text.util;

import app.util.AppUtils;

/** The app's shared helpers (see app.util.AppUtils) under the name these pages import. */
public class Strings extends AppUtils {
}
