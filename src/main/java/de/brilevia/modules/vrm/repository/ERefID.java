package de.brilevia.modules.vrm.repository;

import de.brilevia.object.EnumHelper;

/**
 * Where a vehicle type was found: the catalogue, or the vehicle lookup (number plate, key number,
 * VIN) of that code. The code is the position; lookups with no name of their own carry their
 * code in it.
 */
public enum ERefID implements EnumHelper.CodeEnum {
	None(0), Fahrzeugbaum(1), RückwFahrzeugVkn(2), KBA(3), KTypNr(4), TOPMOTIVE_VIN(5), Motorcode(6),
	Kennzeichen_Portugal(7), Nationalcode_Austria(8), Kennzeichen_9(9), Kennzeichen_10(10),
	Typenschein_Schweiz_Hoststettler(11), Typenschein_Schweiz_ESA(12), Typenschein_Dehrendinger(13),
	Kennzeichen_Niederlande(14), Kennzeichen_Niederlande_Schwenker(15), Kennzeichen_16(16), Kennzeichen_17(17),
	Kennzeichen_18(18), Kennzeichen_19(19), Kennzeichen_20(20), Lookup_21(21), Lookup_22(22),
	Kennzeichen_23(23), Kennzeichen_24(24), Lookup_25(25), Kennzeichen_26(26), Lookup_27(27), Lookup_28(28),
	Lookup_29(29), Lookup_30(30), Lookup_31(31), Kennzeichen_32(32), Lookup_33(33), Lookup_34(34),
	Kennzeichen_35(35), Lookup_36(36), Lookup_37(37), Lookup_38(38), Lookup_39(39), Lookup_40(40),
	Lookup_41(41), Lookup_42(42), Kennzeichen_43(43), Lookup_44(44), Kennzeichen_45(45), Fin_46(46),
	Lookup_47(47), Lookup_48(48), Kennzeichen_49(49), Lookup_50(50), Lookup_51(51), Lookup_52(52),
	Lookup_53(53), Lookup_54(54), Kennzeichen_55(55), Kennzeichen_56(56), Kennzeichen_57(57), Lookup_58(58),
	Lookup_59(59), Kennzeichen_60(60), Kennzeichen_61(61), Lookup_62(62), Lookup_63(63), Lookup_64(64),
	Lookup_65(65), Lookup_66(66), Kennzeichen_Denmark_DriveRight_WSVC(67);

	private final int code;

	ERefID(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
