/*
 * Converts ERP data in both directions between the app's article, basket and item objects and the
 * web-service *_V1 transfer objects. Outgoing, articles or light requests become RequestedItem_V1
 * entries, with a memo list that can carry a payment-mode XML block and a ContextId tag. Incoming,
 * Item_V1 trees (alternatives and deposit articles included) are converted recursively into Item
 * and ErpData, and the prices are sorted into purchase, sales, promotion, deposit and discount
 * slots. Several steps read the static app context for the rights, the currency and the user
 * configuration. Some steps change the input objects in place: location descriptions and price
 * codes.
 */
package de.brilevia.modules.erp.repository;

import android.util.Xml;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.BaseConverter;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.enums.erp.EPriceCode;
import de.brilevia.modules.erp.repository.data.AvailState;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.repository.data.GenericPart;
import de.brilevia.modules.erp.repository.data.Item;
import de.brilevia.modules.erp.repository.data.Location;
import de.brilevia.modules.erp.repository.data.Price;
import de.brilevia.modules.erp.repository.data.PriceValue;
import de.brilevia.modules.erp.repository.data.Quantity;
import de.brilevia.modules.erp.repository.ws.data.AvailState_V1;
import de.brilevia.modules.erp.repository.ws.data.GenericPart_V1;
import de.brilevia.modules.erp.repository.ws.data.Item_V1;
import de.brilevia.modules.erp.repository.ws.data.KeyValueItem_V1;
import de.brilevia.modules.erp.repository.ws.data.Location_V1;
import de.brilevia.modules.erp.repository.ws.data.RequestedItem_V1;
import de.brilevia.object.Article;
import de.brilevia.object.BasketArticle;
import de.brilevia.repository.data.PaymentMode;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.ArrayKey;
import de.brilevia.util.Utils;
import de.brilevia.ws.v4.ErpV2.Price_V1;
import de.brilevia.ws.v4.ErpV2.Quantity_V1;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class ErpConverter extends BaseConverter
{

	public static List<RequestedItem_V1> fromErpLightIns(List<ErpLightIn> erpLightIns, EContextId contextId)
	{
		// Passes contextId as the extra argument of a Function2 so the anonymous class needs no
		// captured variable.
		return F.translateNotNull(erpLightIns, contextId, new F.Function2<ErpLightIn, EContextId, RequestedItem_V1>()
		{
			@Override
			public RequestedItem_V1 perform(ErpLightIn source, EContextId contextId)
			{
				return fromErpLightIn(source, contextId);
			}
		});
	}

	static RequestedItem_V1 fromErpLightIn(ErpLightIn source, EContextId contextId)
	{
		// When an article is attached, the full article mapping is used, with the light entry's
		// location and quantity, no prices and no payment mode; StockLocationId is used only on
		// this path.
		if(source.article != null)
			return fromArticle(source.article, source.StockLocationId, source.Quantity, contextId);
		RequestedItem_V1 result = new RequestedItem_V1();

		result.PartNr = source.ManufacturerId;
		result.SupplierId = source.TecDocId;
		result.TraderPartNr = source.ArticleId;
		result.RequestedQuantity = new Quantity_V1();
		result.RequestedQuantity.Value = F.toDouble(source.Quantity);
		// RequestedQuantity must be set before setMemo, because a payment-mode memo reads its
		// value.
		setMemo(result, contextId);
		return result;
	}

	static RequestedItem_V1 fromArticle(Article article, String location, int quantity, EContextId contextId)
	{
		return fromArticle(article, quantity, location, false, contextId, null);
	}

	public static List<RequestedItem_V1> fromBasket(List<BasketArticle> list, String location, boolean addPrices, EContextId contextId, String paymentMode)
	{
		List<RequestedItem_V1> result = new ArrayList<>();
		for(BasketArticle item : list)
		{
			// Deposit entries are not sent at top level; they are sent only nested under a parent
			// whose DepositArticlesKeys reference them.
			if(item.IsDepositArticle)
				continue;

			RequestedItem_V1 requestedItem = fromArticle(item.article, item.getQuantity(), location, addPrices, contextId, paymentMode);

			int count = F.count(item.DepositArticlesKeys);
			if(count > 0)
			{
				requestedItem.DepositArticles = new ArrayList<>(count);
				// Each key is matched against every basket entry by Key, so a key that matches
				// nothing adds nothing and a key that matches several entries adds each one.
				for(ArrayKey depositKey : item.DepositArticlesKeys)
				{
					for(BasketArticle bItem : list)
					{
						if(depositKey.equals(bItem.Key))
						{
							RequestedItem_V1 depositItem = fromArticle(bItem.article, bItem.quantity, location, addPrices, contextId, paymentMode);
							requestedItem.DepositArticles.add(depositItem);
						}
					}
				}
			}
			result.add(requestedItem);
		}
		return result;
	}

	public static List<RequestedItem_V1> fromBasket(List<BasketArticle> list, String location, boolean addPrices, EContextId contextId)
	{
		return fromBasket(list, location, addPrices, contextId, null);
	}

	static RequestedItem_V1 fromArticle(Article article, int quantity, String location, boolean addPrices, EContextId contextId, String paymentMode)
	{

		RequestedItem_V1 result = new RequestedItem_V1();
		result.Location = location;
		GenericPart_V1 genPart = new GenericPart_V1();
		genPart.GenericPartNr = article.GenArtNr;
		genPart.Description = article.GenBez;
		// Wraps the single generic part in a one-element list, which is the shape the transfer
		// object expects.
		result.GenericPart = Arrays.asList(genPart);
		result.PartNr = article.EArtNr;
		if(article.EANr != null)
			result.Ean = Arrays.asList(article.EANr);
		result.TraderPartNr = article.KArtNr;
		result.Description = article.ArtBez;
		result.PartStatus = article.ArtStat;
		// Each flag falls back to the byte 0 when the article's value cannot be converted.
		result.FlagAt = Utils.toByte(article.KzAt, (byte)0);
		result.FlagMat = Utils.toByte(article.KzMat, (byte)0);
		result.FlagSB = Utils.toByte(article.KzSb, (byte)0);
		result.FlagZub = Utils.toByte(article.KzZub, (byte)0);
		result.Supplier = article.EinspBez;
		result.SupplierId = article.EinspNr;
		if(article.OeList != null)
			result.ReferenceNr = Arrays.asList(article.OeList);
		result.RequestedQuantity = new Quantity_V1();
		result.RequestedQuantity.Value = F.toDouble(quantity);

		if(addPrices)
		{
			// Prices are attached only when ERP data for this quantity exists without an
			// exception; PricesDTO is filled only in standard price-code mode (see
			// convertErpData), so Prices can stay null.
			ErpData erpData = article.getErpData(quantity);
			if(erpData != null && erpData.Exception == null)
				result.Prices = erpData.PricesDTO;
		}

		// Runs after RequestedQuantity is set, since the payment-mode XML embeds that quantity.
		setMemo(result, paymentMode, contextId);
		return result;
	}


	static void setMemo(RequestedItem_V1 request, EContextId contextId)
	{
		setMemo(request, null, contextId);
	}

	static void setMemo(RequestedItem_V1 request, String paymentMode, EContextId contextId)
	{

		if(paymentMode != null)
		{
			if(request.Memo == null)
				request.Memo = new ArrayList<>();
			// Inserted at index 0, so the payment-mode XML always comes before the ContextId entry
			// added below, whatever order setMemo's callers use.
			request.Memo.add(0, convertPaymentModeToXml(paymentMode, request.RequestedQuantity.Value.intValue()));
		}
		// The ContextId tag is added only for TMConnect users; the memo list is created only when
		// something is added, so it can remain null.
		if(getStaticAppContext().getConfig().getUserConfig().isTMConnect())
		{
			if(request.Memo == null)
				request.Memo = new ArrayList<>();
			request.Memo.add(String.format("<ContextId>%s</ContextId>", contextId.getId()));
		}
	}

	//
	// ITEM
	//
	static List<Item> convertItems(List<Item_V1> items, final String defaultCurrencyCode, final boolean includeSPO)
	{
		// The currency code and the includeSPO flag are packed into an ArrayKey; the indexes 0 and
		// 1 in perform must keep the constructor order.
		return F.translateNotNull(items,
								  new ArrayKey(defaultCurrencyCode, includeSPO),
								  new F.Function2<Item_V1, ArrayKey, Item>()
								  {
									  @Override
									  public Item perform(Item_V1 item, ArrayKey arg)
									  {
										  return convert(item, (String)ArrayKey.get(arg, 0), (Boolean)ArrayKey.get(arg, 1));
									  }
								  });
	}

	public static Item convert(Item_V1 source, String defaultCurrencyCode, boolean includeSPO)
	{
		if(source == null)
			return null;

		Item target = new Item();
		target.QuantityDivision = getQuantityDivision(source);
		// Alternatives and deposit articles are converted through convertItems, which calls this
		// method again, so nested item trees are converted to full depth.
		target.AlternativeItems = convertItems(source.AlternativeItems, defaultCurrencyCode, includeSPO);
		target.AvailState = convert(source.AvailState);
		target.Locations = convertLocations(source.Locations, includeSPO);
		target.Prices = convertPrices(source.Prices, defaultCurrencyCode);
		target.Quantities = convertQuantities(source.Quantities);
		target.TraderPartNr = source.TraderPartNr;
		target.SupplierId = source.SupplierId;
		target.PartNr = source.PartNr;
		target.GenericPart = convertGenericParts(source.GenericPart);
		target.Ean = source.Ean;
		target.ShortCode = source.ShortCode;
		target.Description = source.Description;
		target.FlagSB = source.FlagSB;
		target.FlagMat = source.FlagMat;
		target.FlagAt = source.FlagAt;
		target.FlagZub = source.FlagZub;
		target.PartStatus = source.PartStatus;
		target.ReferenceNr = source.ReferenceNr;
		// Each status key/value pair is added to the target map, which starts out unset.
		if(F.count(source.StatusInformations) > 0)
		{
			for(KeyValueItem_V1 si : source.StatusInformations)
				target.StatusInformations = F.put(target.StatusInformations, si.Key, si.Value);
		}
		if(F.count(source.Memo) > 0)
			target.StatusInformations = F.put(target.StatusInformations, "DATA-MEMO", Utils.join(source.Memo, "\r\n"));
		target.DepositArticles = convertItems(source.DepositArticles, defaultCurrencyCode, includeSPO);
		target.IsBlockReturn = source.IsBlockReturn;
		return target;
	}

	static AvailState convert(AvailState_V1 source)
	{
		if(source == null)
			return null;
		AvailState target = new AvailState();
		target.AvailDescription = source.AvailDescription;
		target.AvailIconUrl = source.AvailIconUrl;
		target.Availstate = source.Availstate;
		return target;
	}

	static List<Location> convertLocations(List<Location_V1> source, boolean includeSPO)
	{
		if(source == null)
			return null;
		List<Location> result = new ArrayList<>();
		for(Location_V1 value : source)
		{
			List<Location> lst = convert(value, includeSPO);
			if(lst != null)
				result.addAll(lst);
		}
		return result;
	}

	static List<Location> convert(Location_V1 source, boolean includeSPO)
	{
		if(source == null)
			return null;

		if(source.Quantities == null)
			return null;

		// Produces one Location per quantity entry; every entry repeats the location's Id, Name
		// and Title.
		List<Location> result = new ArrayList<>(F.count(source.Quantities));
		for(Quantity_V1 value : source.Quantities)
		{
			Location target = new Location();
			target.Id = source.Id;
			target.Name = source.Id;
			if(source.Name != null)
			{

				// Example: Id "01" and Name "Main" give the Name "01 Main"; a null Id gives "
				// Main".
				target.Name = String.format("%s %s", F.defaultIfNull(target.Id, ""), source.Name);

				// Changes the source: a Description equal to Name is cleared, so the Title below
				// falls back to the composed Name ("01 Main") and does not repeat "Main".
				if(source.Name.equals(source.Description))
					source.Description = null;
			}
			target.Title = F.defaultIfNullOrEmpty(source.Description, target.Name);

			target.Description = value.Description;

			Integer quantity = F.toInteger(value.Value);
			// With includeSPO, a quantity of 0 or null is dropped, so only the unit is shown.
			if(includeSPO && F.defaultIfNull(quantity, 0) == 0)
				quantity = null;

			// A non-empty PackingUnit takes precedence over QuantityUnit. Example: a value of 3
			// with an empty PackingUnit and a QuantityUnit of "pcs" gives "3 pcs"; with includeSPO
			// and a value of 0 it gives "pcs".
			String quantityUnit = F.defaultIfNullOrEmpty(value.PackingUnit, value.QuantityUnit);

			if(quantityUnit != null)
			{
				if(quantity != null)
					target.Quantity = String.format("%s %s", quantity, quantityUnit);
				else
					target.Quantity = quantityUnit;
			} else
			{
				target.Quantity = F.toString(quantity);
			}

			if(value.AvailState != null)
			{
				// Availability is overwritten only by a non-null state, so the Location's own
				// value stays otherwise; the description and icon are always copied.
				if(value.AvailState.Availstate != null)
					target.Availability = value.AvailState.Availstate;
				target.AvailabilityDescription = value.AvailState.AvailDescription;
				target.AvailabilityIcon = value.AvailState.AvailIconUrl;
			}

			target.ExpectedDeliveryTime = value.ExpectedDeliveryTime;
			result.add(target);
		}
		return result;
	}

	static List<Quantity> convertQuantities(List<Quantity_V1> quantities)
	{
		return F.translateNotNull(quantities, new F.Function<Quantity_V1, Quantity>()
		{

			@Override
			public Quantity perform(Quantity_V1 quantity)
			{
				return convert(quantity);
			}
		});
	}

	static Quantity convert(Quantity_V1 source)
	{
		if(source == null)
			return null;

		Quantity target = new Quantity();
		target.Description = source.Description;
		target.Value = F.toInteger(source.Value);
		target.Memo = source.Memo;

		return target;
	}

	static List<Price> convertPrices(List<Price_V1> prices, String defaultCurrencyCode)
	{
		// The default currency is passed as the Function2 argument and fills in prices that have
		// no currency code.
		return F.translateNotNull(prices, defaultCurrencyCode, new F.Function2<Price_V1, String, Price>()
		{
			@Override
			public Price perform(Price_V1 price, String defaultCurrencyCode)
			{
				return convert(price, defaultCurrencyCode);
			}
		});
	}

	static Price convert(Price_V1 source, String defaultCurrencyCode)
	{
		if(source == null)
			return null;

		Price target = new Price();
		// Falls back to the string resource of the price code when the source has no description.
		target.Description = getPriceDescription(getStaticAppContext(), source);
		target.PriceCode = source.PriceCode;
		target.TaxIncluded = source.TaxIncluded;
		target.VAT = source.VAT;
		target.Value = source.Value;
		target.CurrencyCode = F.defaultIfNullOrEmpty(source.CurrencyCode, defaultCurrencyCode);
		// The batch size is stored here, already normalized, and setErpDataPrices later uses it as
		// it stands.
		target.BatchSize = getBatchSize(source);
		return target;
	}

	static List<GenericPart> convertGenericParts(List<GenericPart_V1> values)
	{
		return F.translateNotNull(values, new F.Function<GenericPart_V1, GenericPart>()
		{

			@Override
			public GenericPart perform(GenericPart_V1 part)
			{
				return convert(part);
			}
		});
	}

	static GenericPart convert(GenericPart_V1 source)
	{
		if(source == null)
			return null;

		GenericPart target = new GenericPart();
		target.GenericPartNr = source.GenericPartNr;
		target.Description = source.Description;
		return target;
	}

	public static int getBatchSize(Price_V1 price)
	{
		// A missing batch size, a null value and a value of 0.0 all give 1; other values are
		// truncated, so 6.0 gives 6 and 2.5 gives 2.
		if(price == null || price.BatchSize == null)
			return 1;
		return ((Number)F.defaultIfEquals(F.defaultIfNull(price.BatchSize.Value, 1), 0.0, 1)).intValue();
	}

	public static String getMemo(Item item)
	{
		List<String> memos = null;

		// Collects the memo lines of every quantity in order; the list is created only when the
		// first non-empty memo is found.
		if(item != null && item.Quantities != null)
		{
			for(Quantity q : item.Quantities)
			{
				if(F.count(q.Memo) > 0)
				{
					if(memos == null)
						memos = new ArrayList<>();
					memos.addAll(q.Memo);
				}
			}
		}
		return Utils.join(memos, " ");
	}

	/**
	 * Builds an XML block listing every configured payment mode. Only the mode whose Value equals
	 * selectedValue carries the quantity in Menge; all others get 0. On any serializer or lookup
	 * exception the trace is printed and an empty string is returned.
	 */
	public static String convertPaymentModeToXml(String selectedValue, int quantity)
	{
		try
		{
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);

			serializer.startTag("", "ExtendedBasketInfoField");
			{
				// The namespace declarations are written as ordinary attributes with an empty
				// namespace, so they appear literally on the root element.
				serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
				serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
			}

			serializer.startTag("", "PaymentModes");
			{
				for(PaymentMode entry : getStaticAppContext().getConfig().getUserConfig().getPaymentModes())
				{
					serializer.startTag("", "ArticlePayment");
					{
						serializer.startTag("", "Mode");
						{
							serializer.startTag("", "SortNr");
							serializer.text(String.valueOf(entry.SortNr));
							serializer.endTag("", "SortNr");
							serializer.startTag("", "Bez");
							serializer.text(entry.Description);
							serializer.endTag("", "Bez");
							serializer.startTag("", "ID");
							serializer.text(entry.Value);
							serializer.endTag("", "ID");
							serializer.startTag("", "IsDefault");
							serializer.text(Boolean.toString(entry.IsDefault));
							serializer.endTag("", "IsDefault");
						}
						serializer.endTag("", "Mode");
						serializer.startTag("", "Menge");
						// Example: with modes A and B, a selected value of "B" and a quantity of
						// 4, A gets Menge 0 and B gets Menge 4.
						serializer.text(entry.Value.contentEquals(selectedValue) ? String.valueOf(quantity) : "0");
						serializer.endTag("", "Menge");
					}
					serializer.endTag("", "ArticlePayment");
				}
			}
			serializer.endTag("", "PaymentModes");
			serializer.endTag("", "ExtendedBasketInfoField");
			serializer.endDocument();
			return writer.toString();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * Uses the service description when it is non-empty; otherwise looks up the resource text of
	 * the price code. Any failure in that lookup (for example a null code) returns the original
	 * empty or null description.
	 */
	public static String getPriceDescription(AppContext context, Price_V1 price)
	{
		String result = price.Description;
		if(F.isNullOrEmpty(result))
		{
			try
			{
				EPriceCode code = EPriceCode.get(price.PriceCode.shortValue());
				result = context.getString(code.getStringResId());
			}
			catch(Exception ex)
			{

			}
		}
		return result;
	}

	public static String getShipmentModeDescription(AppContext context, String shipment)
	{
		// The mapping applies only with the AutoPartner right and a numeric shipment value; in all
		// other cases the input string is returned unchanged.
		if(context.getRights().isAutoPartner())
		{
			Integer value = F.toInteger(shipment);
			if(value != null)
			{
				// The two listed codes map to localized texts; any other number is shown as "-".
				if(value == 1535)
					return context.getString(R.string.textCollection);
				else if(value == 1648)
					return context.getString(R.string.textDelivery);
				return "-";
			}
		}
		return shipment;
	}

	public static void setErpDataPricesFromV1(ErpData data, List<Price_V1> values)
	{
		if(values == null)
			return;

		// Remaps the price codes in place before the switch, so a remapped price fills the
		// purchase slot; the same objects are also seen by later readers of this list.
		changePriceCodeForAdMaroc_Price_V1(getStaticAppContext(), values);
		// Each listed code fills one slot; a later price with the same code overwrites an earlier
		// one, and prices without a code or with codes not listed in the switch are ignored.
		for(Price_V1 price : values)
		{
			if(price.PriceCode == null)
				continue;
			EPriceCode code = EPriceCode.get(price.PriceCode.shortValue());
			switch(code)
			{
				case ek:
					// The V1 prices have no normalized batch size yet, so getBatchSize computes it
					// here.
					data.PurchasePrice = new PriceValue(price.Value, price.CurrencyCode, ErpConverter.getBatchSize(price), code);
					break;
				case vk:
					data.SalesPrice = new PriceValue(price.Value, price.CurrencyCode, ErpConverter.getBatchSize(price), code);
					break;
				case promotion:
					data.PromotionPrice = new PriceValue(price.Value, price.CurrencyCode, ErpConverter.getBatchSize(price), code);
					break;
				case pfandBrutto:
					data.DepositPrice = new PriceValue(price.Value, price.CurrencyCode, ErpConverter.getBatchSize(price), code);
					break;
				case brutto:
					data.DiscountPrice = new PriceValue(price.Value, price.CurrencyCode, ErpConverter.getBatchSize(price), code);
					break;
			}
		}
	}

	public static void setErpDataPrices(ErpData data, List<Price> values)
	{
		if(values == null)
			return;

		// Same slot assignment as setErpDataPricesFromV1, but for prices already converted by
		// convert(Price_V1), whose BatchSize is used as it stands.
		changePriceCodeForAdMaroc(getStaticAppContext(), values);
		for(Price price : values)
		{
			if(price.PriceCode == null)
				continue;
			EPriceCode code = EPriceCode.get(price.PriceCode.shortValue());
			switch(code)
			{
				case ek:
					data.PurchasePrice = new PriceValue(price.Value, price.CurrencyCode, price.BatchSize, code);
					break;
				case vk:
					data.SalesPrice = new PriceValue(price.Value, price.CurrencyCode, price.BatchSize, code);
					break;
				case promotion:
					data.PromotionPrice = new PriceValue(price.Value, price.CurrencyCode, price.BatchSize, code);
					break;
				case pfandBrutto:
					data.DepositPrice = new PriceValue(price.Value, price.CurrencyCode, price.BatchSize, code);
					break;
				case brutto:
					data.DiscountPrice = new PriceValue(price.Value, price.CurrencyCode, price.BatchSize, code);
					break;
			}
		}
	}

	static void changePriceCodeForAdMaroc(AppContext context, List<Price> values)
	{
		// Runs only with the AdMaroc right. Only the first price with code 10 is changed to the ek
		// code, because the loop stops there, so later code-10 entries keep their code.
		if(!context.getRights().isAdMaroc())
			return;
		if(values == null)
			return;
		for(Price price : values)
		{
			if(price.PriceCode == null)
				continue;
			if(price.PriceCode.shortValue() == 10)
			{
				price.PriceCode = (short)EPriceCode.ek.getCode();
				break;
			}
		}
	}

	static void changePriceCodeForAdMaroc_Price_V1(AppContext context, List<Price_V1> values)
	{
		if(!context.getRights().isAdMaroc())
			return;
		if(values == null)
			return;
		for(Price_V1 price : values)
		{
			if(price.PriceCode == null)
				continue;
			if(price.PriceCode.shortValue() == 10)
			{
				price.PriceCode = (short)EPriceCode.ek.getCode();
				break;
			}
		}
	}

	static List<ErpData> convertErpData(AppContext context, List<Item_V1> source, boolean includeSPO, boolean isCompleteHint)
	{
		// Configuration is read once per list rather than once per item; the four values go into
		// an ArrayKey whose order must match the indexes 0 to 3 read in perform.
		String defaultCurrencyCode = context.getConfig().getDefaultCurrencyCode();
		boolean useStandardPriceCodes = context.getConfig().getUserConfig().isDVSE_ERP_StandardOrderMode();
		return F.translateNotNull(source, new ArrayKey(defaultCurrencyCode, useStandardPriceCodes, includeSPO, isCompleteHint), new F.Function2<Item_V1, ArrayKey, ErpData>()
		{
			@Override
			public ErpData perform(Item_V1 source, ArrayKey arg)
			{
				return convertErpData(source, (String)ArrayKey.get(arg, 0), (Boolean)ArrayKey.get(arg, 1), (Boolean)ArrayKey.get(arg, 2), (Boolean)ArrayKey.get(arg, 3));
			}
		});
	}

	static ErpData convertErpData(Item_V1 source, String defaultCurrencyCode, boolean useStandardPriceCodes, boolean includeSPO, boolean isCompleteHint)
	{
		if(source == null)
			return null;

		ErpData target = new ErpData();
		// Runs before the item conversion below; the in-place AdMaroc remap of source.Prices
		// therefore also shows in target.Item.Prices.
		setErpDataPricesFromV1(target, source.Prices);
		// The requested quantity wins; otherwise the value of the first listed quantity is used,
		// and otherwise Quantity is left unset.
		if(source.RequestedQuantity != null)
			target.Quantity = F.toInteger(source.RequestedQuantity.Value);
		else
		{
			if(source.Quantities != null && !source.Quantities.isEmpty())
				target.Quantity = F.toInteger(source.Quantities.get(0).Value);
		}
		target.Division = getQuantityDivision(source);
		if(source.AvailState != null)
		{
			target.AvailIconUrl = source.AvailState.AvailIconUrl;
			target.AvailDescription = source.AvailState.AvailDescription;
			target.Availability = source.AvailState.Availstate;
		}

		target.Item = ErpConverter.convert(source, defaultCurrencyCode, includeSPO);

		// The raw V1 prices are kept only in standard price-code mode; fromArticle sends exactly
		// these back when prices are requested.
		if(useStandardPriceCodes)
			target.PricesDTO = source.Prices;

		target.Memo = getMemo(target.Item);
		// Shares the item's status map rather than copying it, so changes through either reference
		// show in both.
		target.StatusInformations = target.Item.StatusInformations;
		target.IsCompleteHint = isCompleteHint;
		target.IsBlockReturn = source.IsBlockReturn;

		return target;
	}

	/**
	 * Builds ErpData from an already converted Item, which is kept by reference. Prices come from
	 * the Item's converted prices, the division is taken as stored, and IsCompleteHint is always
	 * true.
	 */
	public static ErpData convertErpData(Item source)
	{
		if(source == null)
			return null;

		ErpData target = new ErpData();
		setErpDataPrices(target, source.Prices);
		if(source.RequestedQuantity != null)
			target.Quantity = F.toInteger(source.RequestedQuantity.Value);
		else
		{
			if(source.Quantities != null && !source.Quantities.isEmpty())
				target.Quantity = F.toInteger(source.Quantities.get(0).Value);
		}
		target.Division = source.QuantityDivision;
		if(source.AvailState != null)
		{
			target.AvailIconUrl = source.AvailState.AvailIconUrl;
			target.AvailDescription = source.AvailState.AvailDescription;
			target.Availability = source.AvailState.Availstate;
		}

		target.Item = source;

		target.Memo = getMemo(target.Item);
		target.StatusInformations = target.Item.StatusInformations;
		target.IsCompleteHint = true;
		target.IsBlockReturn = source.IsBlockReturn;

		return target;
	}

	/**
	 * Derives the order step in four stages, each used only while the result is still 1. First,
	 * the Division of the first quantity; when that is 0 and MaxQuantity is exactly 999999, the
	 * MinQuantity is used instead. Example: Division 0, MaxQuantity 999999 and MinQuantity 5 give
	 * 5.
	 */
	static int getQuantityDivision(Item_V1 item)
	{
		int result = 1;
		if(item != null)
		{
			if(F.count(item.Quantities) > 0)
			{
				Quantity_V1 quant = item.Quantities.get(0);

				result = F.defaultIfNull(F.toInteger(quant.Division), 1);

				if(result == 0 && quant.MaxQuantity != null && quant.MaxQuantity.doubleValue() == 999999d)
					result = F.defaultIfNull(F.toInteger(quant.MinQuantity), 1);
			}
			result = F.defaultIfEquals(result, 0, 1);
			// use the division of the default locations if they all agree
			if(result == 1)
			{
				// Null divisions are added as 0, so default locations with {4, 4} give 4, but {4,
				// null} gives {4, 0} and the result stays 1.
				Set<Integer> divisions = new LinkedHashSet<>();
				if(item.Locations != null)
				{
					for(Location_V1 loc : item.Locations)
					{
						if(loc.Default && loc.Quantities != null)
						{
							for(Quantity_V1 quant : loc.Quantities)
								divisions.add(F.defaultIfNull(F.toInteger(quant.Division), 0));
						}
					}
				}

				if(divisions.size() == 1)
					result = divisions.iterator().next();
			}
			// A single common division of 0 is turned back into 1 here, before the single-location
			// check.
			result = F.defaultIfEquals(result, 0, 1);
			// With exactly one location (default or not) holding one quantity, its Division is
			// used, or its Value when the Division is null or 0. Example: Division null and Value
			// 12 give 12.
			if(result == 1 && F.count(item.Locations) == 1 && F.count(item.Locations.get(0).Quantities) == 1)
			{
				Quantity_V1 q = item.Locations.get(0).Quantities.get(0);
				result = F.defaultIfNull(F.toInteger(q.Division), 0);
				if(result == 0)
					result = F.defaultIfNull(F.toInteger(q.Value), 0);
			}
		}
		// Final guard: the result is never 0, and a null item gives 1.
		result = F.defaultIfEquals(result, 0, 1);
		return result;
	}

	/**
	 * Takes the availability from the first quantity of the location matching stockLocationId.
	 */
	public static void fixAvailability(ErpData itemData, Item_V1 itemBase, String stockLocationId)
	{
		if(itemData == null || itemBase == null || stockLocationId == null || itemBase.Locations == null)
			return;

		// Several locations may share the Id; a matching location whose first quantity has no
		// AvailState is skipped and the search goes on, and the first one that has a state ends
		// it.
		for(Location_V1 location : itemBase.Locations)
		{
			if(stockLocationId.equals(location.Id))
			{
				Quantity_V1 quant = F.get(location.Quantities, 0);
				if(quant != null && quant.AvailState != null)
				{
					// As in convert(Location_V1), a null state does not overwrite the existing
					// availability, but the icon and description are always replaced.
					if(quant.AvailState.Availstate != null)
						itemData.Availability = quant.AvailState.Availstate;
					itemData.AvailIconUrl = quant.AvailState.AvailIconUrl;
					itemData.AvailDescription = quant.AvailState.AvailDescription;
					return;
				}
			}
		}
	}
}
