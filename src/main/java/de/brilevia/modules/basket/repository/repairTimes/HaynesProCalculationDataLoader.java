/*
 * Computes repair time and price for basket repair items. Items flagged computable are sent,
 * together with the hourly rate and a VAT rate, to the service call `processRepairTasksV3`, which
 * returns scaled integer times and prices. Non-computable items are priced locally as time times
 * hourly rate. `get` merges both into a per-id map and a total. When nothing is computable,
 * `getLocally` does everything without a request.
 */
package de.brilevia.modules.basket.repository.repairTimes;

import android.os.Handler;

import de.brilevia.core.F;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.basket.BasketRepairTime;
import de.brilevia.modules.basket.repairTimes.CalculationResult;
import de.brilevia.modules.basket.repairTimes.RepairTimeInclude;
import de.brilevia.modules.basket.repairTimes.TimePrice;
import de.brilevia.modules.haynesPro.HaynesProAsyncDataLoader;
import de.brilevia.modules.haynesPro.HaynesProModule;
import de.brilevia.modules.haynesPro.repository.data.ExtRepairtimesBasketItemV3;
import de.brilevia.modules.haynesPro.repository.data.ExtRepairtimesBasketV3;
import de.brilevia.tools.Json;
import de.brilevia.util.Utils;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaynesProCalculationDataLoader extends HaynesProAsyncDataLoader<List<BasketRepairTime>, CalculationResult>
{

	/**
	 * Sent as both `carTypeId` and `repairtimeTypeId`.
	 */
	Integer	tecDocId;
	double	hourlyRate;

	public HaynesProCalculationDataLoader( ECatalogType type, Integer tecDocId, double hourlyRate )
	{
		super( type );
		this.tecDocId = tecDocId;
		this.hourlyRate = hourlyRate;
	}

	@Override
	protected CalculationResult run( Handler handler, List<BasketRepairTime> input )
		throws Exception
	{
		// The insertion-ordered set drops duplicate ids, and the VAT list below is built from it,
		// so both request lists have one entry per id in the same order.
		Set<String> computableIDs = new LinkedHashSet<String>();
		for ( BasketRepairTime d : input )
		{
			if ( d.Computable )
			{
				computableIDs.add( d.Id );
			}
		}

		if ( computableIDs.size() == 0 )
		{
			return getLocally( input );
		}

		// The `decimalPlaces` recorded here later becomes the power-of-ten divisor that `get`
		// applies to the service's prices.
		final F.DoubleAsInteger hourlyRateInt = new F.DoubleAsInteger( hourlyRate, 2 );

		final String hourlyRateStr = F.toString( hourlyRateInt.value );

		// The configured VAT is scaled by 100, so 19 becomes 1900. A value that does not convert
		// gives 0.
		int hvatvalue = F.defaultIfNull( F.toInteger( getAppContext().getConfig().getUserConfig().getHaynesProVat( "19" ) ), 0 ) * 100;

		final String vatValue = F.toString( hvatvalue );

		// The key is ignored, so every id receives the same VAT string.
		F.Function2<String, String, String> sameVatForEachId = new F.Function2<String, String, String>()
		{

			@Override
			public String perform( String key, String value )
			{
				return value;
			}
		};

		ArrayList<String> vatRates = F.translateNotNull( computableIDs, vatValue, sameVatForEachId );

		ExtRepairtimesBasketV3 res =
			getWebService().getResponseData(
					"processRepairTasksV3",
					new F.Function<InputStream, ExtRepairtimesBasketV3>()
					{
						@Override
						public ExtRepairtimesBasketV3 perform( InputStream data )
						{
							return Json.getItem( data, null, ExtRepairtimesBasketV3.class );
						}
					},
					"carTypeId", F.toString( tecDocId ),
					"repairtimeTypeId", F.toString( tecDocId ),
					"typeCategory", "CAR",
					"useMaintenanceTasks", "false",
					"repairTaskIds", computableIDs,
					"repairVatRates", vatRates,
					"labourRateMechanical", hourlyRateStr,
					"labourRateBody", hourlyRateStr,
					"labourRateElectronics", hourlyRateStr );

		return get( input, res, hourlyRateInt.decimalPlaces );
	}

	/**
	 * Service times are divided by 100 and prices by 10^decimalPlaces. With 2 places, a
	 * `calculatedTime` of 150 gives 1.5 h and a `subtotal` of 12345 gives 123.45. Ids missing from
	 * the reply get `TimePrice.UnknownError`.
	 */
	CalculationResult get( List<BasketRepairTime> input, ExtRepairtimesBasketV3 output, int decimalPlaces )
	{
		output.decimalPlaces = decimalPlaces;
		CalculationResult res = new CalculationResult();

		Map<String, ExtRepairtimesBasketItemV3> map = Utils.keyList( output.basketItems, new Utils.Function<ExtRepairtimesBasketItemV3, String>()
		{
			@Override
			public String perform( ExtRepairtimesBasketItemV3 item )
			{
				return item.id;
			}
		} );

		// sums of the non-computable items, kept in the service's scaled integer units
		int sumTime = 0;
		int sumPrice = 0;

		int count = input.size();
		res.TimePrices = new LinkedHashMap<String, TimePrice>( count );

		double mult = Math.pow( 10f, decimalPlaces );

		for ( BasketRepairTime d : input )
		{
			if ( d.Computable )
			{
				ExtRepairtimesBasketItemV3 v = map.get( d.Id );
				if ( v != null )
				{
					res.TimePrices.put( d.Id, new TimePrice( v.calculatedTime / 100d, v.subtotal / mult ) );
				}
				else
				{
					res.TimePrices.put( d.Id, TimePrice.UnknownError );
				}

				// Included tasks are stored under their own ids. An id that appears more than once
				// replaces the earlier map entry.
				if ( d.Includes != null )
				{
					for ( RepairTimeInclude i : d.Includes )
					{
						v = map.get( i.Id );

						if ( v != null )
						{
							res.TimePrices.put( i.Id, new TimePrice( v.calculatedTime / 100d, v.subtotal / mult ) );
						}
						else
						{
							res.TimePrices.put( i.Id, TimePrice.UnknownError );
						}
					}
				}
			}
			else
			{
				res.TimePrices.put( d.Id, new TimePrice( d.Time, hourlyRate * d.Time ) );
				// Local items are converted into the same scaled units as the service totals so
				// both can be added.
				sumTime += Math.round( d.Time * 100 );
				sumPrice += Math.round( hourlyRate * d.Time * mult );
			}
		}

		// The local sums are added to the service totals before a single scale-back, so included
		// tasks count only through the service totals.
		res.TotalTimePrice = new TimePrice( ( sumTime + output.totalRepairTime ) / 100d, ( sumPrice + output.totalRepairPrice ) / mult );

		return res;
	}

	/**
	 * Works entirely in hours and currency. The total price is the hourly rate times the summed
	 * time, not a sum of the rounded item prices.
	 */
	CalculationResult getLocally( List<BasketRepairTime> input )
	{
		CalculationResult res = new CalculationResult();
		res.TimePrices = new LinkedHashMap<String, TimePrice>( input.size() );

		double sumTime = 0;
		for ( BasketRepairTime d : input )
		{
			double time = d.Time;
			double price = hourlyRate * d.Time;
			sumTime += time;
			res.TimePrices.put( d.Id, new TimePrice( time, price ) );
		}
		res.TotalTimePrice = new TimePrice( sumTime, hourlyRate * sumTime );

		return res;
	}

	/**
	 * The pattern prints up to two decimals followed by " h", so 1.5 prints as "1.5 h".
	 */
	String formatTime( int time )
	{
		return new DecimalFormat( "#.## h" ).format( HaynesProModule.getTimeValue( time ) );
	}

}
