/*
 * Builds the ordered list of vehicle search domains offered to the user from the user
 * configuration. getSearchDomains fills two lists: domains shown as their own entries, and domains
 * only gathered into a single free search domain. Both lists are filled through
 * addVrmSearchDomains, which picks a domain class and its labels from an ERefID lookup type.
 * Extern systems supply the lookup type, module ids and AISLKZ, while add-ons, the user's
 * configured lookup type and the vehicle search module add to the gathered list only. The free
 * search domain, if any, goes first, and each domain in the result then gets its quota flag.
 */
package de.brilevia.modules.vrm;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.enums.EAddOn;
import de.brilevia.enums.ECatalogType;
import de.brilevia.enums.EKey;
import de.brilevia.enums.EModule;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleAddOnKey_V1;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleAddOn_V1;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;
import de.brilevia.modules.login.repository.ws.data.KeyValue_V2;
import de.brilevia.modules.vrm.repository.ERefID;
import de.brilevia.modules.vrm.repository.FreeSearchDomain;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.modules.vrm.repository.TecDocSearchDomain;
import de.brilevia.modules.vrm.repository.TmVinSearchDomain;
import de.brilevia.modules.vrm.repository.VehicleLookupSearchDomain;
import de.brilevia.modules.vrm.repository.VrmSearchDomain;
import de.brilevia.object.EnumHelper;
import de.brilevia.teccat.core.R;
import de.brilevia.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class Helper
{
  /**
   * Module ids read from an extern system's value are kept only if they map to one of these
   * modules and the user config also has that module; see getValidModuleId.
   */
  private static List< EModule > validVrmModules = Arrays.asList( EModule.Kennzeichensuche, EModule.LicensePlateSearchItemizedBilling, EModule.LicensePlateSearchTruckVINItemizedBilling );

  /**
   * searchDomains is the returned list of separate entries; vrmSearchDomains only feeds the free
   * search domain and is never returned itself.
   */
  public static List< SearchDomain > getSearchDomains( final AppContext _appContext, final ECatalogType _catalogType )
  {
    final List< SearchDomain > searchDomains = new ArrayList<>();

    final List< SearchDomain > vrmSearchDomains = new ArrayList<>();

    F.foreachNotNull( _appContext.getConfig().getUserConfig().getExternSystemsVehicleLookup(), new F.Action< CustomerUserModuleMainExternSystem_V2 >()
    {
      @Override
      public void perform( CustomerUserModuleMainExternSystem_V2 externSystem )
      {
        // A missing or non-numeric VehicleLookupType value falls back to None's code, and None
        // adds no domain; the add-on shortcodes and the user's own lookup type below use the same
        // fallback.
        ERefID vehicleLookupType = EnumHelper.fromCode( F.defaultIfNull( F.toInteger( externSystem.getKeyValue( EKey.VehicleLookupType ) ), ERefID.None.getCode() ), ERefID.class );

        // getModuleIds returns null when the ModuleID value is absent, so such a system yields no
        // module ids to loop over.
        List< Integer > moduleIds = Helper.getModuleIds( _appContext, externSystem.getKeyValue( EKey.ModuleID ) );
        F.foreachNotNull( moduleIds, new F.Action< Integer >()
        {
          @Override
          public void perform( Integer moduleId )
          {
            // Each module id produces its own domain for this system, so a ModuleID value of
            // "10,20" with both ids valid gives two domains of the same lookup type that differ
            // only in moduleId.
            Helper.addVrmSearchDomains( _appContext.getContext(), externSystem.SystemID, moduleId, vehicleLookupType, externSystem.getKeyValue( EKey.AISLKZ ), searchDomains, vrmSearchDomains );
          }
        } );
      }
    } );

    // Add-on shortcodes are read as lookup types; their domains carry no real system or module id
    // and always land in the gathered list, never as separate entries.
    F.foreachNotNull( _appContext.getConfig().getUserConfig().getAddons( EAddOn.VehicleLookupType ), new F.Action< CustomerUserModuleAddOn_V1 >()
    {
      @Override
      public void perform( CustomerUserModuleAddOn_V1 addOn )
      {
        F.foreachNotNull( addOn.AddOnKeysArray, new F.Action< CustomerUserModuleAddOnKey_V1 >()
        {
          @Override
          public void perform( CustomerUserModuleAddOnKey_V1 addOnKeyValue )
          {
            KeyValue_V2 shortCodeKeyValue = addOnKeyValue.getKeyValue( EKey.Shortcode );
            if( shortCodeKeyValue != null )
            {
              ERefID vehicleLookupType = EnumHelper.fromCode( F.defaultIfNull( F.toInteger( shortCodeKeyValue.Value ), ERefID.None.getCode() ), ERefID.class );
              Helper.addVehicleLookupSearchDomains( _appContext.getContext(), vehicleLookupType, vrmSearchDomains );
            }
          }
        } );
      }
    } );

    // The user's own lookup type is gathered in the same way as an add-on shortcode.
    ERefID vehicleLookupType = EnumHelper.fromCode(
        F.defaultIfNull( F.toInteger( _appContext.getConfig().getUserConfig().getVehicleLookupType() ), ERefID.None.getCode() ),
        ERefID.class );
    Helper.addVehicleLookupSearchDomains( _appContext.getContext(), vehicleLookupType, vrmSearchDomains );

    if( _appContext.getConfig().getUserConfig().hasModule( EModule.ShowVehicleSearch ) )
    {
      // With the vehicle search module the TecDoc type number domain is gathered too, which makes
      // the gathered list non-empty, so a free search domain is then always built.
      Helper.addVehicleLookupSearchDomains( _appContext.getContext(), ERefID.KTypNr, vrmSearchDomains );
    }

    FreeSearchDomain freeSearchDomain = Helper.getFreeSearchDomain( _appContext, vrmSearchDomains, _catalogType );
    if( freeSearchDomain != null )
    {
      // Inserted at index 0 so the free search domain comes before every domain added from the
      // extern systems.
      searchDomains.add( 0, freeSearchDomain );
    }

    F.foreach( searchDomains, new F.Action< SearchDomain >()
    {
      @Override
      public void perform( SearchDomain _searchDomain )
      {
        // Only domains in the returned list get the flag; domains that exist only inside the free
        // search domain are not visited here.
        _searchDomain.needsQuotaCheck = Helper.needsQuotaCheck( _searchDomain );
      }
    } );

    return searchDomains;
  }

  /**
   * Returns null when there is no text search, no motorcycle search and nothing gathered. Text
   * search needs ShowVehicleSearch and catalog Pkw, while motorcycle search needs
   * ShowVehicleSearch, access to the motorcycle catalog and catalog Motorcycle, so for any catalog
   * type at most one of the two is true.
   */
  private static FreeSearchDomain getFreeSearchDomain( AppContext _appContext, List< SearchDomain > _vrmSearchDomains, ECatalogType _catalogType )
  {
    boolean hasVehicleSearch = _appContext.getConfig().getUserConfig().hasModule( EModule.ShowVehicleSearch );
    boolean hasQuickLookup = hasVehicleSearch && _appContext.getRights().accessCatalog( ECatalogType.Motorcycle );
    boolean hasTextSearch = hasVehicleSearch && _catalogType == ECatalogType.Pkw;
    boolean hasMotorcycleSearch = hasQuickLookup && _catalogType == ECatalogType.Motorcycle;

    if( hasTextSearch || hasMotorcycleSearch || F.count( _vrmSearchDomains ) > 0 )
    {
      FreeSearchDomain freeSearchDomain = new FreeSearchDomain( _vrmSearchDomains, hasTextSearch, hasMotorcycleSearch );

      freeSearchDomain.text = _appContext.getString( R.string.textFreeTextSearch );

      List< String > descriptionParts = new ArrayList<>();
      // The description lists the texts of the gathered domains except TecDoc ones, which
      // translate to null, followed by the vehicle search and motorcycle search labels; a KBA
      // domain plus TecDoc with text search on joins the KBA label and the vehicle search label
      // with ", ".
      F.addAll( F.translateNotNull( _vrmSearchDomains, new F.Translation< SearchDomain, String >()
      {
        @Override
        public String translate( SearchDomain _vrmSearchDomain )
        {
          if( _vrmSearchDomain instanceof TecDocSearchDomain )
          {
            return null;
          }
          else
          {
            return _vrmSearchDomain.text;
          }
        }
      } ), descriptionParts );
      if( hasTextSearch )
      {
        descriptionParts.add( _appContext.getString( R.string.textVehicleSearch ) );
      }
      if( hasMotorcycleSearch )
      {
        descriptionParts.add( _appContext.getString( R.string.textMotorcycleSearch ) );
      }
      freeSearchDomain.description = Utils.join( descriptionParts, ", " );

      freeSearchDomain.hint = _appContext.getString( R.string.textEnterSearchTerm );

      return freeSearchDomain;
    }

    return null;
  }

  /**
   * Only a VrmSearchDomain, found by instanceof, can need a quota check; any other domain gets
   * false.
   */
  public static boolean needsQuotaCheck( SearchDomain _searchDomain )
  {
    if( _searchDomain instanceof VrmSearchDomain )
    {
      return needsQuotaCheck( ( VrmSearchDomain ) _searchDomain );
    }

    return false;
  }

  /**
   * True only when moduleId is the code of Kennzeichensuche or LicensePlateSearchItemizedBilling;
   * LicensePlateSearchTruckVINItemizedBilling gives false even though it is in validVrmModules.
   */
  public static boolean needsQuotaCheck( VrmSearchDomain _vrmSearchDomain )
  {
    return _vrmSearchDomain.moduleId == EModule.Kennzeichensuche.getCode() || _vrmSearchDomain.moduleId == EModule.LicensePlateSearchItemizedBilling.getCode();
  }

  /**
   * Tries the delimiters ",", ";" and "|" in that order, and a later one is only tried when the
   * earlier attempt returned null, so the first delimiter present decides the split. A value with
   * none of them, such as "12", is read as one id by F.toInteger alone, without the
   * validVrmModules and user-module check that split parts get.
   */
  private static List< Integer > getModuleIds( AppContext _appContext, String _moduleIdsAsCSV )
  {
    if( _moduleIdsAsCSV != null )
    {
      List< Integer > moduleIds = getModuleIds( _appContext, _moduleIdsAsCSV, "," );

      if( moduleIds == null )
      {
        moduleIds = getModuleIds( _appContext, _moduleIdsAsCSV, ";" );
      }

      if( moduleIds == null )
      {
        moduleIds = getModuleIds( _appContext, _moduleIdsAsCSV, "|" );
      }

      if( moduleIds == null )
      {
        moduleIds = F.translateNotNull( Collections.singletonList( _moduleIdsAsCSV ), new F.Translation< String, Integer >()
        {
          @Override
          public Integer translate( String _moduleId )
          {
            return F.toInteger( _moduleId );
          }
        } );
      }

      return moduleIds;
    }

    return null;
  }

  private static List< Integer > getModuleIds( AppContext _appContext, String _moduleIdsAsCSV, String _delimiter )
  {
    // Returns null when the delimiter is absent, which tells the caller to try the next one;
    // "10;20" gives null for "," and splits into "10" and "20" for ";".
    if( _moduleIdsAsCSV.contains( _delimiter ) )
    {
      // the delimiter is literal text, not a regular expression
      String[] moduleIdsArray = _moduleIdsAsCSV.split( Pattern.quote( _delimiter ) );

      return F.translateNotNull( Arrays.asList( moduleIdsArray ), new F.Translation< String, Integer >()
      {
        @Override
        public Integer translate( String _moduleId )
        {
          // getValidModuleId answers null for a rejected id.
          return getValidModuleId( _appContext, _moduleId );
        }
      } );
    }

    return null;
  }

  /**
   * Accepts an id only if F.toInteger gives a value, that value maps to a module in
   * validVrmModules and the user config has that module; in every other case the result is null.
   */
  private static Integer getValidModuleId( AppContext _appContext, String _moduleId )
  {
    Integer moduleId = F.toInteger( _moduleId );
    if( moduleId != null )
    {
      EModule module = EnumHelper.fromCode( moduleId, EModule.class );
      if( validVrmModules.contains( module ) && _appContext.getConfig().getUserConfig().hasModule( module ) )
      {
        return moduleId;
      }
    }

    return null;
  }

  /**
   * Passes the same list as both targets, so every domain built here goes into the gathered list
   * whichever branch is taken; system and module id are -1 and AISLKZ is null, so labels with a
   * country code show their default codes.
   */
  private static void addVehicleLookupSearchDomains( Context _ctx, final ERefID _vehicleLookupType, List< SearchDomain > _vrmSearchDomains )
  {
    addVrmSearchDomains( _ctx, -1, -1, _vehicleLookupType, null, _vrmSearchDomains, _vrmSearchDomains );
  }

  /**
   * Chooses the domain class and its labels from the lookup type. The named branches always add to
   * _searchDomains; only the final fallback branch can put a domain into _vrmSearchDomains
   * instead.
   */
  private static void addVrmSearchDomains( Context _ctx, int _systemId, int _moduleId, ERefID _vehicleLookupType, String _AISLKZ, List< SearchDomain > _searchDomains, List< SearchDomain > _vrmSearchDomains )
  {
    if( _vehicleLookupType == ERefID.KBA )
    {
      // KBA
      VehicleLookupSearchDomain vrmSearchDomain = new VehicleLookupSearchDomain( F.toString( _vehicleLookupType.getCode() ) );
      // A non-empty AISLKZ replaces the default country code in brackets; with none given the text
      // is the KBA label followed by " (D)".
      vrmSearchDomain.text = String.format( "%s (%s)", _ctx.getString( R.string.textKbaNumbber ), F.defaultIfNullOrEmpty( _AISLKZ, "D" ) );
      vrmSearchDomain.description = _ctx.getString( R.string.textVehicleTypeByKba );
      vrmSearchDomain.hint = _ctx.getString( R.string.text0999383 );
      _searchDomains.add( vrmSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.TOPMOTIVE_VIN )
    {
      // TecDocVinSearch / TopMotive
      TmVinSearchDomain tmVinSearchDomain = new TmVinSearchDomain(
          _ctx.getString( R.string.textTmVinSearch ),
          _ctx.getString( R.string.textVinVehicleIdentificationNumber ),
          _ctx.getString( R.string.textEgJDAL251S001022249 )
      );

      _searchDomains.add( tmVinSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.KTypNr )
    {
      // TecDocSearch
      TecDocSearchDomain tecDocSearchDomain = new TecDocSearchDomain(
          _ctx.getString( R.string.textTecDocTypNr ),
          _ctx.getString( R.string.textEq5600 )
      );
      _searchDomains.add( tecDocSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.Motorcode )
    {
      // engine code
      VehicleLookupSearchDomain vrmSearchDomain = new VehicleLookupSearchDomain( F.toString( _vehicleLookupType.getCode() ) );
      vrmSearchDomain.text = _ctx.getString( R.string.textEngineCode );
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEgAHU );
      _searchDomains.add( vrmSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.Kennzeichen_Portugal )
    {
      // Portugal
      VehicleLookupSearchDomain vrmSearchDomain = new VehicleLookupSearchDomain( F.toString( _vehicleLookupType.getCode() ) );
      vrmSearchDomain.text = String.format( "%s (%s)", _ctx.getString( R.string.textDutchNumberPlateSearch ), F.defaultIfNullOrEmpty( _AISLKZ, "PT" ) );
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.textAA2107 );
      _searchDomains.add( vrmSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.Typenschein_Schweiz_Hoststettler
        || _vehicleLookupType == ERefID.Typenschein_Schweiz_ESA
        || _vehicleLookupType == ERefID.Typenschein_Dehrendinger
        )
    {
      // Swiss
      VehicleLookupSearchDomain vrmSearchDomain = new VehicleLookupSearchDomain( F.toString( _vehicleLookupType.getCode() ) );
      // Unlike the other country branches this text takes no AISLKZ.
      vrmSearchDomain.text = String.format( "%s / %s", _ctx.getString( R.string.override_textNationalcodeSuche ), _ctx.getString( R.string.textDutchNumberPlateSearch ) );
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = String.format( "%s %s, %s", _ctx.getString( R.string.textEg ), _ctx.getString( R.string.text1AA101 ), _ctx.getString( R.string.textOIxxxxx ) );
      _searchDomains.add( vrmSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.Nationalcode_Austria )
    {
      // Austria
      VehicleLookupSearchDomain vrmSearchDomain = new VehicleLookupSearchDomain( F.toString( _vehicleLookupType.getCode() ) );
      vrmSearchDomain.text = String.format( "%s (%s)", _ctx.getString( R.string.override_textNationalcodeSuche ), F.defaultIfNullOrEmpty( _AISLKZ, "A" ) );
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.text000014 );
      _searchDomains.add( vrmSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.Kennzeichen_Niederlande
        || _vehicleLookupType == ERefID.Kennzeichen_Niederlande_Schwenker )
    {
      // Netherlands
      VehicleLookupSearchDomain vrmSearchDomain = new VehicleLookupSearchDomain( F.toString( _vehicleLookupType.getCode() ) );
      vrmSearchDomain.text = String.format( "%s (%s)", _ctx.getString( R.string.textDutchNumberPlateSearch ), F.defaultIfNullOrEmpty( _AISLKZ, "NL" ) );
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.text00RJB7 );
      _searchDomains.add( vrmSearchDomain );
    }
    else if( _vehicleLookupType == ERefID.None || _vehicleLookupType == null )
    {
      // a code that no ERefID has adds nothing either
      // nothing to add
    }
    else
    {
      // Lookup types without a named branch become generic VrmSearchDomain entries that carry the
      // system and module id.
      VrmSearchDomain vrmSearchDomain = getVrmSearchDomain( _ctx, _systemId, _moduleId, _vehicleLookupType, _AISLKZ );
      if( vrmSearchDomain != null )
      {
        // A domain for the Kennzeichensuche module becomes a separate entry; any other module id,
        // such as LicensePlateSearchItemizedBilling, is only gathered.
        if( vrmSearchDomain.moduleId == EModule.Kennzeichensuche.getCode() )
        {
          _searchDomains.add( vrmSearchDomain );
        }
        else
        {
          // other modules: collected for the free search domain
          _vrmSearchDomains.add( vrmSearchDomain );
        }
      }
    }
  }

  /**
   * Starts from a placeholder text and a description of the form "systemId | moduleId | code",
   * e.g. "7 | 12 | " followed by the type's code. Types without a case below keep these values and
   * get no mode assigned, while each listed case overwrites text, description and hint and sets
   * mode to 1.
   */
  private static VrmSearchDomain getVrmSearchDomain( Context _ctx, int _systemId, int _moduleId, ERefID _vehicleLookupType, String _AISLKZ )
  {
    VrmSearchDomain vrmSearchDomain = new VrmSearchDomain( _vehicleLookupType );
    vrmSearchDomain.text = "unknown ???";
    vrmSearchDomain.description = _systemId + " | " + _moduleId + " | " + _vehicleLookupType.getCode();
    vrmSearchDomain.systemId = _systemId;
    vrmSearchDomain.moduleId = _moduleId;

    switch( _vehicleLookupType )
    {
    case Kennzeichen_Denmark_DriveRight_WSVC:
      vrmSearchDomain.text = _ctx.getString( R.string.textVRMLookup );
      // Only this case supplies a default AISLKZ: an empty one becomes "DK", so the text always
      // ends with " (DK)" or with the given code.
      if( F.isNullOrEmpty( _AISLKZ ) )
      {
        switch( _vehicleLookupType )
        {
        case Kennzeichen_Denmark_DriveRight_WSVC:
          _AISLKZ = "DK";
          break;
        default:
          break;
        }
      }
      if( !F.isNullOrEmpty( _AISLKZ ) )
      {
        vrmSearchDomain.text = String.format( "%s (%s)", vrmSearchDomain.text, _AISLKZ );
      }
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.textMKZ0379 );
      vrmSearchDomain.mode = 1;
      break;
    case Kennzeichen_9:
    case Kennzeichen_10:
    case Kennzeichen_16:
    case Kennzeichen_17:
    case Kennzeichen_18:
    case Kennzeichen_19:
    case Kennzeichen_20:
    case Kennzeichen_23:
    case Kennzeichen_24:
    case Kennzeichen_26:
    case Kennzeichen_32:
    case Kennzeichen_43:
    case Kennzeichen_49:
    case Kennzeichen_55:
    case Kennzeichen_56:
    case Kennzeichen_60:
    case Kennzeichen_61:
      vrmSearchDomain.text = _ctx.getString( R.string.textVRMLookup );
      // Here an empty AISLKZ leaves the text without brackets, while "GB" would give the lookup
      // label followed by " (GB)".
      if( !F.isNullOrEmpty( _AISLKZ ) )
      {
        vrmSearchDomain.text = String.format( "%s (%s)", vrmSearchDomain.text, _AISLKZ );
      }
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.textAA2107 );
      vrmSearchDomain.mode = 1;
      break;
    case Kennzeichen_57:
      vrmSearchDomain.text = _ctx.getString( R.string.textVRMLookup );
      if( !F.isNullOrEmpty( _AISLKZ ) )
      {
        vrmSearchDomain.text = String.format( "%s (%s)", vrmSearchDomain.text, _AISLKZ );
      }
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.textAA2107 );
      vrmSearchDomain.mode = 1;
      break;
    case Kennzeichen_35:
      vrmSearchDomain.text = _ctx.getString( R.string.textVRMLookup );
      if( !F.isNullOrEmpty( _AISLKZ ) )
      {
        vrmSearchDomain.text = String.format( "%s (%s)", vrmSearchDomain.text, _AISLKZ );
      }
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.textBG494NA );
      vrmSearchDomain.mode = 1;
      break;

    // The VIN case uses VIN labels instead of plate labels but keeps the same AISLKZ suffix rule.
    case Fin_46:
      vrmSearchDomain.text = _ctx.getString( R.string.textVINSearch );
      if( !F.isNullOrEmpty( _AISLKZ ) )
      {
        vrmSearchDomain.text = String.format( "%s (%s)", vrmSearchDomain.text, _AISLKZ );
      }
      vrmSearchDomain.description = _ctx.getString( R.string.textVinVehicleIdentificationNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEgJDAL251S001022249 );
      vrmSearchDomain.mode = 1;
      break;
    case Kennzeichen_45:
      vrmSearchDomain.text = _ctx.getString( R.string.textVRMLookup );
      if( !F.isNullOrEmpty( _AISLKZ ) )
      {
        vrmSearchDomain.text = String.format( "%s (%s)", vrmSearchDomain.text, _AISLKZ );
      }
      vrmSearchDomain.description = _ctx.getString( R.string.textVrmInputPlateNumber );
      vrmSearchDomain.hint = _ctx.getString( R.string.textEg ) + " " + _ctx.getString( R.string.text6333FCR );
      vrmSearchDomain.mode = 1;
      break;
    default:
      break;
    }

    return vrmSearchDomain;
  }
}
