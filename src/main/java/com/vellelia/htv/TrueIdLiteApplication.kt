/*
 * Application subclass that exposes itself through a static instance, runs startup setup in
 * onCreate and installs secondary dex files from attachBaseContext, which the platform calls
 * before onCreate.
 */
package com.vellelia.htv

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo

import e8.e_2
import e8.g_2

import java.io.File

class TrueIdLiteApplication : Application() {

    companion object {
        @JvmField
        var instance: TrueIdLiteApplication? = null

        @Synchronized
        fun current(): TrueIdLiteApplication? {
            return instance
        }
    }

    fun context(): Context {
        return applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before setup runs, so current() returns this app from here on and null before
        // onCreate.
        instance = this
        Result.runCatching {
            m7.a_2.b(this@TrueIdLiteApplication)
            e_2.d = g_2()
            e_2.a(this@TrueIdLiteApplication, true)
        }.onFailure {
            // A failure in any setup call is only logged, and the crash handler below is still
            // installed.
            zc.a_2.a.b(it.localizedMessage)
        }
        Thread.setDefaultUncaughtExceptionHandler(t7.l_2())
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs the secondary dex files when the VM has no native multidex support
        if (!x0.a_2.b) {
            try {
                val info: ApplicationInfo? = try {
                    applicationInfo
                } catch (e: RuntimeException) {
                    // A RuntimeException from applicationInfo skips dex installation without any
                    // error.
                    null
                }
                if (info != null) {
                    x0.a_2.b(this, File(info.sourceDir), File(info.dataDir))
                }
            } catch (e: Exception) {
                throw RuntimeException("MultiDex installation failed (${e.message}).")
            }
        }
    }
}
