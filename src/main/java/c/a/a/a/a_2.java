package c.a.a.a;

import app.util.AppUtils;

/** The app's shared helpers (see app.util.AppUtils) under the name these pages import. */
public class a_2 extends AppUtils {
}
