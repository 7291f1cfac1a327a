/*
 * Builds a login info record from the app configuration, or returns null when no external system
 * is selected in the user config.
 */
package de.brilevia.modules.erp.repository.ws.data;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;

public class LoginInfos_V1
{
    public String MandatorID;
    public String CustomerID;
    public Integer ExternalSystemID;
    public String LanguageId;

    public static LoginInfos_V1 fromConfig(AppContext app)
    {
        if (app.getConfig().getUserConfig().getSelectedExternSys() == null)
        {
            return null;
        }
        LoginInfos_V1 loginInfos = new LoginInfos_V1();
        loginInfos.ExternalSystemID = app.getConfig().getUserConfig().getSelectedExternSys().SystemID;
        // The CRM customer ID fills both MandatorID and CustomerID.
        loginInfos.MandatorID = loginInfos.CustomerID = app.getCrmCustomerId();
        if(app.getConfig().getUserConfig().isTMConnect())
        {
            // LanguageId is set only when isTMConnect holds; otherwise it stays null.
            loginInfos.LanguageId = F.toString(app.getConfig().getSprNr());
        }
        return loginInfos;
    }
}
