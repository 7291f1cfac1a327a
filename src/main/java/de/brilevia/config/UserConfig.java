package de.brilevia.config;

import de.brilevia.core.F;
import de.brilevia.enums.EAddOn;
import de.brilevia.enums.ECatalogType;
import de.brilevia.enums.EKey;
import de.brilevia.enums.EModule;
import de.brilevia.modules.erp.repository.ws.data.Address_V1;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleAddOn_V1;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;
import de.brilevia.repository.data.PaymentMode;
import de.brilevia.repository.data.ShipmentMode;
import de.brilevia.repository.data.StockLocation;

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
	/** The catalogue filter (the user's client number, which the autocomplete service asks for too), country, main catalogue and catalogue kind the parts requests send. */
	public String FltNr;
	public Long BinLkz;
	public String HKatNr;
	public Integer KatTyp;

	public Long getBinLkz() {
		return BinLkz;
	}

	public String getHKatNr() {
		return HKatNr;
	}

	public Integer getKatTyp() {
		return KatTyp;
	}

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

	/** The user's add-ons; each names its EAddOn. */
	public List<CustomerUserModuleAddOn_V1> AddOns;
	/** The user's own vehicle lookup (an ERefID code). */
	public String VehicleLookupType;

	/** The extern systems that look vehicles up: those with a lookup type. */
	public List<CustomerUserModuleMainExternSystem_V2> getExternSystemsVehicleLookup() {
		return F.filter(ExternSystems, null, (system, a) -> system.getKeyValue(EKey.VehicleLookupType) != null);
	}

	public List<CustomerUserModuleAddOn_V1> getAddons(EAddOn addOn) {
		return F.filter(AddOns, null, (item, a) -> addOn.name().equals(item.AddOn));
	}

	public String getVehicleLookupType() {
		return VehicleLookupType;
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

	/** How the user orders; "10" and "24" order without a note. */
	public String OrderMode;
	public boolean OrderInfoTextMandatory;
	public Integer OrderNoteMaxLength;
	public List<ShipmentMode> ShippingModes;
	public List<StockLocation> StockLocations;
	public List<Address_V1> DeliveryAddresses;
	public String TermsAndConditionsUrl;
	/** Address of a sent order in the user's web shop, "{0}" standing for the order number. */
	public String WebOrderUrl;
	/** The VAT percent the repair-time service adds. */
	public String HaynesProVat;
	/** The workshop's hourly rate for repair times. */
	public double HourlyRate;

	public String getOrderMode() {
		return OrderMode;
	}

	public boolean isOrderInfoTextMandatory() {
		return OrderInfoTextMandatory;
	}

	public Integer getOrderNoteMaxLength() {
		return OrderNoteMaxLength;
	}

	public List<ShipmentMode> getShippingModes() {
		return ShippingModes;
	}

	public List<StockLocation> getStockLocations() {
		return StockLocations;
	}

	public List<Address_V1> getDeliveryAddresses() {
		return DeliveryAddresses;
	}

	public String getTermsAndConditionsUrl() {
		return TermsAndConditionsUrl;
	}

	public String getHaynesProVat(String defaultValue) {
		return HaynesProVat != null ? HaynesProVat : defaultValue;
	}
}
