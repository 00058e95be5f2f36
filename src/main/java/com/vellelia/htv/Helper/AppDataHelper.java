/*
 * Serializable class that keeps one shared instance inside a nested holder class.
 */
package com.vellelia.htv.Helper;

import java.io.Serializable;

public class AppDataHelper implements Serializable {
    private static class AppDataHelperHolder {
        private static AppDataHelper instance = new AppDataHelper();
    }
}
