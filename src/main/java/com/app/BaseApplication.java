package com.app;

import com.orm.SugarApp;

/**
 * Base of the app's Application. Sugar ORM is set up here (SugarApp starts it in onCreate and
 * stops it in onTerminate), so the offline video records can be read and saved from the start.
 */
public class BaseApplication extends SugarApp {
}
