package com.mivorio.dev623844.app676314;

/**
 * Base of the list screens; it adds nothing yet to MivorioActivity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
