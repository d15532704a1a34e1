/*
 * An empty Runnable: running it changes nothing, so it can run any number of times, in any order
 * with the other tasks.
 */
package com.raldetix.biaoqingme.assetnames;

/**
 * The step that took stored data from revision 1 to 2. Faces stored before then keep names the
 * neighbouring tasks rewrite, and the columns added since are added by DbHelper.createSchema and
 * AddOtherColumnTask, so this step has nothing left to change.
 */
public class MigrateV2Task implements Runnable {
    @Override
    public void run() {
    }
}
