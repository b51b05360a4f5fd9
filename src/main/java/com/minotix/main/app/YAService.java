/*
 * The app's message service, named in AppConfig by YAApplication; onCreate only delegates to the
 * superclass.
 */
package com.minotix.main.app;

import com.app.service.MessageService;

public class YAService extends MessageService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
