/*
 * Sends the basket as an order. `run` fills any missing order options from the user's
 * configuration and copies them into an `Order_V1`. It then converts the basket items and posts
 * both through the V1 or V2 send-order message, chosen by client config. Finally `convert` maps
 * the reply into a `SendOrderResponse`. `run` changes the shared `options` object in place, so the
 * request that `convert` wraps carries the defaulted values rather than the caller's originals.
 */
package de.brilevia.modules.basket.repository;

import android.os.Handler;

import de.brilevia.config.UserConfig;
import de.brilevia.core.F;
import de.brilevia.dataservice.web.WebResponse;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.modules.basket.repository.data.OrderOptions;
import de.brilevia.modules.basket.repository.data.SendOrderRequest;
import de.brilevia.modules.basket.repository.data.SendOrderResponse;
import de.brilevia.modules.basket.repository.ws.MSendOrder_V1;
import de.brilevia.modules.basket.repository.ws.MSendOrder_V2;
import de.brilevia.modules.erp.repository.ErpConverter;
import de.brilevia.modules.erp.repository.ws.data.Address_V1;
import de.brilevia.modules.erp.repository.ws.data.Order_V1;
import de.brilevia.modules.erp.repository.ws.data.SendOrderOut_V1;
import de.brilevia.object.BasketArticle;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.data.PaymentMode;
import de.brilevia.repository.data.ShipmentMode;
import de.brilevia.repository.data.StockLocation;
import de.brilevia.ws.WebServiceV4;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SendOrderDataLoader extends AsyncDataLoader<Void, SendOrderResponse>
{
	List<BasketArticle>	items;
	OrderOptions		options;

	public SendOrderDataLoader(List<BasketArticle> items, OrderOptions options)
	{
		super();
		this.items = items;
		this.options = options;
	}

	@Override
	protected SendOrderResponse run( Handler handler, Void input ) throws Exception
	{
		Order_V1 order = new Order_V1();

		String basketStockLocation = null;
		if ( options != null )
		{

			// With a multi-instance basket the stock location is passed to the item conversion
			// instead of the order header. The field is cleared so that the single-location
			// default below may refill it.
			if ( getAppContext().getConfig().hasMultiInstanceBasket() )
			{
				basketStockLocation = options.StockLocation;
				options.StockLocation = null;
			}

			if ( options.Info != null )
				order.OrderMemo = Arrays.asList( new String[] { options.Info } );

			UserConfig user = getAppContext().getConfig().getUserConfig();

			// Shipping and payment modes fall back to the first entry of the user's lists. Stock
			// location and delivery address are filled only when exactly one candidate exists, so
			// with several candidates they stay null.
			if ( options.ShippingMode == null )
			{
				ShipmentMode sm = F.get( user.getShippingModes(), 0 );
				if ( sm != null )
					options.ShippingMode = sm.Value;
			}

			if ( options.StockLocation == null )
			{
				List<StockLocation> sls = user.getStockLocations();
				if ( F.count( sls ) == 1 )
				{
					StockLocation sl = F.get( sls, 0 );
					if ( sl != null )
						options.StockLocation = sl.Value;
				}
			}

			if ( options.PaymentMode == null )
			{
				PaymentMode pm = F.get( user.getPaymentModes(), 0 );
				if ( pm != null )
					options.PaymentMode = pm.Value;
			}

			if ( options.DeliveryAddress == null )
			{
				List<Address_V1> addresses = user.getDeliveryAddresses();
				if ( F.count( addresses ) == 1 )
				{
					options.DeliveryAddress = addresses.get( 0 );
				}
			}

			order.DeliveryAddress = options.DeliveryAddress;
			order.OrderID = options.OrderId;
			order.ShipmentMode = options.ShippingMode;
			order.Location = options.StockLocation;
			order.PaymentMode = options.PaymentMode;
		}

		// Without a caller-supplied id and outside direct-order mode, the local order id is a
		// 17-digit UTC timestamp running from year to milliseconds.
		if ( order.OrderID == null && !getAppContext().getConfig().getClientConfig().getDirectOrder() )
			order.OrderID = F.getCurrentDateUTC( "yyyyMMddHHmmssSSS" );
		
		if( getAppContext().getConfig().getUserConfig().isTMConnect() )
		{
			// A random UUID wrapped in a tag gives each connected order its own id, independent of
			// the timestamp.
			order.OwnOrderId = String.format("<UniqueDVSEOrderId>%s</UniqueDVSEOrderId>", UUID.randomUUID() );
		}

		// A null direct-order flag counts as false here, so standard mode needs only the user flag
		// in that case.
		boolean standardOrderMode = getAppContext().getConfig().getUserConfig().isDVSE_ERP_StandardOrderMode() && !F.defaultIfNull( getAppContext().getConfig().getClientConfig().getDirectOrder(), false );

		WebResponse wr;
		
		if( getAppContext().getConfig().getClientConfig().useSendOrderV2() )
		{
			// Only auto-partner users with configured payment modes get the order's payment mode
			// passed into the V2 item conversion.
			if( getAppContext().getRights().isAutoPartner() && !F.isNullOrEmpty( getAppContext().getConfig().getUserConfig().getPaymentModes() ) )
			{
				wr = new WebServiceV4().getResponse( new MSendOrder_V2( order, ErpConverter.fromBasket( items, basketStockLocation, standardOrderMode, EContextId.ContextID_2, order.PaymentMode ) ) );
			}
			else
			{
				wr = new WebServiceV4().getResponse( new MSendOrder_V2( order, ErpConverter.fromBasket( items, basketStockLocation, standardOrderMode, EContextId.ContextID_2 ) ) );
			}
		}
		else
		{
			wr = new WebServiceV4().getResponse( new MSendOrder_V1( order, ErpConverter.fromBasket( items, basketStockLocation, standardOrderMode, EContextId.ContextID_2 ) ) );
		}

		// A transport or service error is rethrown, so the loader fails instead of converting
		// partial data.
		if ( wr.getException() != null )
			throw wr.getException();

		// The reply data is cast to `SendOrderOut_V1` for both message versions.
		SendOrderResponse res = convert( order, (SendOrderOut_V1)wr.getData(), wr.getMessage() );
		

		WebOrder.setWebOrderUrl( getAppContext(), res );

		return res;
	}

	/**
	 * Returns null when the reply carries no data. Otherwise it pairs the server's order id with
	 * the locally generated one, takes the first memo line as `Message`, and keeps the web
	 * response's own message as `Message2`.
	 */
	SendOrderResponse convert( Order_V1 order, SendOrderOut_V1 input, String message )
	{
		if ( input == null )
			return null;
		SendOrderResponse res = new SendOrderResponse( 1, new SendOrderRequest( items, options ) );
		Order_V1 v = input.Order;
		if ( v != null )
		{
			res.OrderId = v.OrderID;
			res.LocalOrderId = order.OrderID;
			if ( !F.isNullOrEmpty( v.OrderMemo ) )
				res.Message = v.OrderMemo.get( 0 );
		}

		res.Message2 = message;

		return res;
	}

}
