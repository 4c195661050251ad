package app.base

import android.app.Application

/**
 * The application base the app's Application classes extend.
 */
open class BaseApplication : Application()
