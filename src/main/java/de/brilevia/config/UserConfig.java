package de.brilevia.config;

import de.brilevia.core.F;
import de.brilevia.enums.ECatalogType;
import de.brilevia.enums.EModule;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;
import de.brilevia.repository.data.PaymentMode;

import java.util.List;
import java.util.Map;

/** The signed-in user's configuration, as the sign-in answers it. */
public class UserConfig {
	public String UserLogoUrl;
	public List<Integer> Modules;
	public List<CustomerUserModuleMainExternSystem_V2> ExternSystems;
	/** The user's currency; without one the client's is used. */
	public String CurrencyCode;
	public int SprNr;
	public String CrmCustomerId;
	/** The extern system the ERP requests go to. */
	public CustomerUserModuleMainExternSystem_V2 SelectedExternSys;
	public boolean TMConnect;
	public boolean DVSE_ERP_StandardOrderMode;
	public boolean HideQuantityOfStockLocationIfZero;
	public List<PaymentMode> PaymentModes;

	public boolean HideManufacturerLogo;
	public String DealerIconUrl;
	public boolean HideDealerPartNumber;
	/** The product-group tree of each catalogue, by catalogue id. */
	public Map<String, String> TreeNodeTreeIDs;

	/** The user's client number, which the autocomplete service asks for. */
	public String FltNr;

	/** The national vehicle lookup of the user (EAddOnVehicleLookupType's code). */
	public String RefId;

	public String getRefId() {
		return RefId;
	}

	/** Whether the phone sales search customers in the customer information system (else in the admin-sales list). */
	public boolean CisCustomerSearch;

	public boolean isCisCustomerSearch() {
		return CisCustomerSearch;
	}

	public boolean hasModule(EModule module) {
		return Modules != null && Modules.contains(module.getCode());
	}

	public String getFltNr() {
		return F.defaultIfNull(FltNr, "");
	}

	public String getDealerIconUrl() {
		return DealerIconUrl;
	}

	public boolean getHideDealerPartNumber() {
		return HideDealerPartNumber;
	}

	public String getTreeNodeTreeID(ECatalogType catalogType) {
		return TreeNodeTreeIDs != null ? TreeNodeTreeIDs.get(String.valueOf(catalogType.getId())) : null;
	}

	public boolean hideManufacturerLogo() {
		return HideManufacturerLogo;
	}

	public String getUserLogoUrl() {
		return UserLogoUrl;
	}

	public CustomerUserModuleMainExternSystem_V2 getSelectedExternSys() {
		return SelectedExternSys;
	}

	public boolean isTMConnect() {
		return TMConnect;
	}

	/** Whether the ERP's own prices go back with an order. */
	public boolean isDVSE_ERP_StandardOrderMode() {
		return DVSE_ERP_StandardOrderMode;
	}

	public boolean hideQuantityOfStockLocationIfZero() {
		return HideQuantityOfStockLocationIfZero;
	}

	public List<PaymentMode> getPaymentModes() {
		return PaymentModes;
	}

	/** The user's country code. */
	public String Lkz;

	public String getLkz() {
		return Lkz;
	}

	public boolean hasModule(EModule module) {
		return Modules != null && Modules.contains(module.getCode());
	}
}
