/*
 * Shows an order-options screen as a list of sections built from the user configuration and the
 * values held in State: an order note, shipping modes, stock locations, payment modes, delivery
 * addresses and a terms-and-conditions checkbox. refresh() rebuilds the item list through the add
 * methods, the nested Adapter renders those items and keeps the user's edits in them, and
 * getData() copies those edits back into state.Data. Order now checks the terms box and the
 * mandatory note, then sends an OrderOptionsConfirmation carrying an Order with the location and
 * the options. Close and back both send a confirmation carrying null. state.Data must be non-null
 * before refresh(); getWrapperBundle ensures this for a new start.
 */
package de.brilevia.modules.basket.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jay.widget.StickyHeadersLinearLayoutManager;

import de.brilevia.app.AppContext;
import de.brilevia.config.Config;
import de.brilevia.config.Rights;
import de.brilevia.core.F;
import de.brilevia.data.adapter.generic.CustomDividerItemDecoration;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.modules.basket.OrderOptionsConfirmation;
import de.brilevia.modules.basket.repository.data.OrderOptions;
import de.brilevia.modules.erp.repository.ws.data.Address_V1;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.TextChangedListener;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareController;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Controller for OrderOptions
 */
public class OrderOptionsController extends AndroidAwareController<OrderOptionsController.State>
{

	/**
	 * Holds what must survive recreation: the options being edited, the location passed on into
	 * the Order, and whether the terms box was ticked. fromBundle and toBundle use the same three
	 * keys, so a new field needs an entry in both.
	 */
	public static class State extends ControllerState
	{
		static final String DATA_KEY = "DATA";
		static final String LOCATION_KEY = "LOCATION";
		static final String TERMS_AND_CONDITIONS_KEY = "TERMS_AND_CONDITIONS";
		/**
		 * Must be non-null before refresh() or getData(), because the add methods and getData
		 * dereference it without a check.
		 */
		OrderOptions Data;
		String location;
		/**
		 * The restored value becomes the initial check of the terms row in addTermsAndConditions.
		 */
		boolean TermsAndConditions;

		@Override
		public void fromBundle(@NonNull Bundle bundle)
		{
			Data = bundle.getParcelable(DATA_KEY);
            TermsAndConditions = bundle.getBoolean(TERMS_AND_CONDITIONS_KEY);
            location = bundle.getString(LOCATION_KEY);
        }

		@Override
		public void toBundle(@NonNull Bundle bundle)
		{
			bundle.putParcelable(DATA_KEY, Data);
            bundle.putBoolean(TERMS_AND_CONDITIONS_KEY, TermsAndConditions);
            bundle.putString(LOCATION_KEY, location);
        }
	}

	public OrderOptionsController(AppContext app, @NonNull ViewGroup container, Bundle bundle,AndroidAware owner)
	{
		super(app,container,bundle,State.class,owner);

		init();
	}

	void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.order_options, container, true);

		// The adapter keeps the RecyclerView so that isOrderNoteCompleted can reach the note row
		// or scroll to it.
		adapter = new Adapter(getContext(), (RecyclerView) container.findViewById(R.id.recyclerView));
		adapter.configure();

		initEventListeners();
	}

	void initEventListeners()
	{
		container.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null payload marks leaving without ordering; onBackPressed sends the same
				// event.
				appContext.getAppEvents().onEvent(OrderOptionsController.this, new OrderOptionsConfirmation(null));
				getAndroidAware().dismiss();
			}
		});


		container.findViewById(R.id.orderNowButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no terms row this check passes, so only a configured terms URL can block
				// ordering.
				if (!adapter.isTermsAndConditionChecked())
				{
					Toast.makeText(getContext(), "Check Terms and conditions", Toast.LENGTH_LONG).show();
					return;
				}

				// No toast is needed here; isOrderNoteCompleted shows its error on the note field
				// itself.
				if (!adapter.isOrderNoteCompleted())
					return;

				// getData() reads the current selections from the adapter, so the Order carries
				// what is on screen at the moment of the click.
				appContext.getAppEvents().onEvent(OrderOptionsController.this, new OrderOptionsConfirmation(new Order(state.location, getData())));

				getAndroidAware().dismiss();
			}
		});

	}

	/**
	 * The payload of a confirmed order: the location from the start bundle together with the
	 * collected options.
	 */
	public static class Order
	{
		public Order(String location, OrderOptions orderOptions)
		{
			this.location = location;
			this.orderOptions = orderOptions;
		}

		String location;
		OrderOptions orderOptions;
	}

	Adapter adapter;

	/**
	 * start() opens the fragment with a bundle such as getWrapperBundle builds; dismissing is
	 * allowed and toolbar behaviour is off.
	 */
	public static class Fragment extends ControllerFragment<OrderOptionsController>
	{

		@Override
		protected OrderOptionsController createController(AppContext app, @NonNull ViewGroup container, Bundle bundle)
		{
			return new OrderOptionsController(app, container, getBundle(bundle), getAndroidAware());
		}

		public static void start(Context context,Bundle bundle)
		{
			BaseFragment.startNewFragment(context,bundle, Fragment.class);
		}

		@Override
		public boolean enableToolbarBehaviour()
		{
			return false;
		}

		@Override
		protected boolean allowDismiss() {
			return true;
		}

	}

	@Override
	public void refresh()
	{
		showData();
	}

	void showData()
	{
		// The list is rebuilt from config plus state, not from the previous items, so on-screen
		// edits survive a refresh only if getData() has copied them into state first.
		adapter.setItems(getItems(),true);
	}


	private List<Item> getItems()
	{
		// The call order is the display order. Each section adds its own header only when it
		// produced rows.
		final List<Item> items = new ArrayList<>();

		addOrderInfo(items);
		addShippingModes(items);
		addStockLocations(items);
		addPaymentModes(items);
		addDeliveryAddresses(items);
		addTermsAndConditions(items);


		return items;
	}

	private void addOrderInfo(List<Item> list)
	{
		boolean orderModeEnabled = false;

		// Order modes "10" and "24" suppress the note section even when rights or config ask for
		// it; fromConfig applies the same test.
		if("10".equalsIgnoreCase(appContext.getConfig().getUserConfig().getOrderMode())
				|| "24".equalsIgnoreCase(appContext.getConfig().getUserConfig().getOrderMode()))
			orderModeEnabled = true;

		if(!orderModeEnabled && (appContext.getRights().isOrderWithInfoEnabled() || appContext.getConfig().getUserConfig().isOrderInfoTextMandatory()))
		{
			list.add(new HeaderItem(getContext().getString(R.string.textOrderInfo)));
			// A null Info shows as an empty field; the max length comes from config, and
			// setupOrderInfoView treats null as no limit.
			list.add(new OrderInfoItem((state.Data.Info != null ? state.Data.Info : ""), appContext.getConfig().getUserConfig().getOrderNoteMaxLength()));
		}
	}

	private void addShippingModes(List<Item> list)
	{

		// counter marks where the section starts; if rows were appended, the header is inserted at
		// that index so it precedes them. Example: header and note give size 2, three shipping
		// modes make it 5, and the header goes in at index 2, giving 6.
		int counter = list.size();
		// A saved ShippingMode is matched by Value; with none saved, every mode flagged IsDefault
		// starts checked, so several or none may be checked until the user clicks.
		F.translateNotNull(appContext.getConfig().getUserConfig().getShippingModes(),
				(data) -> new ValueItem(ValueType.ShippingMode, data.Description, data.Value, (state.Data.ShippingMode != null ? data.Value.equals(state.Data.ShippingMode) : data.IsDefault)), list);

		if (counter != list.size())
			list.add(counter, new HeaderItem(getContext().getString(R.string.textDispatchMode)));
	}

	private void addStockLocations(List<Item> list)
	{
		// only without multi instance basket
		if (!appContext.getConfig().hasMultiInstanceBasket())

		{
			// Stock locations have no default flag. With nothing saved, the list.size() == counter
			// test is read when each item is built, so it is true only for an item built before
			// any row of this section has been appended.
			int counter = list.size();
			F.translateNotNull(appContext.getConfig().getUserConfig().getStockLocations(),
					(data) -> new ValueItem(ValueType.StockLocation, data.Description, data.Value, (state.Data.StockLocation != null ? data.Value.equals(state.Data.StockLocation) : (list.size() == counter))), list);

			if (counter != list.size())
				list.add(counter, new HeaderItem(getContext().getString(R.string.textStockLocations)));
		}

	}

	private void addPaymentModes(List<Item> list)
	{
		int counter = list.size();
		// Same selection rule as shipping modes: a saved PaymentMode is matched by Value,
		// otherwise IsDefault decides.
		F.translateNotNull(appContext.getConfig().getUserConfig().getPaymentModes(),
				(data) -> new ValueItem(ValueType.PaymentMode, data.Description, data.Value, (state.Data.PaymentMode != null ? data.Value.equals(state.Data.PaymentMode) : data.IsDefault)), list);

		if (counter != list.size())
			list.add(counter, new HeaderItem(getContext().getString(R.string.textPaymentModes)));
	}

	private void addDeliveryAddresses(List<Item> list)
	{
		int counter = list.size();
		List<Address_V1> addresses = appContext.getConfig().getUserConfig().getDeliveryAddresses();
		// The section appears only with two or more addresses; with one or none there is no row,
		// and getSelectedDeliveryAddress returns null.
		if (F.count(addresses) > 1)
		{
			// A saved address is matched by AddressId; otherwise the same first-row rule as for
			// stock locations applies.
			F.translateNotNull(addresses, (data) -> new DeliveryAddressValueItem(data,  (state.Data.DeliveryAddress != null ? data.AddressId.equals(state.Data.DeliveryAddress.AddressId) : (list.size() == counter))), list);
		}

		if (counter != list.size())
			list.add(counter, new HeaderItem(getContext().getString(R.string.textAddress)));
	}

	private void addTermsAndConditions(List<Item> list)
	{
		String terms = appContext.getConfig().getUserConfig().getTermsAndConditionsUrl();
		if (!F.isNullOrEmpty(terms))
		{
			list.add(new HeaderItem(getContext().getString(R.string.textOrderConfirmation)));
			// The URL and the label are wrapped in an anchor and parsed, so the row text becomes a
			// link that is clickable once setupTermsAndConditionView sets LinkMovementMethod.
			list.add(new TermsAndConditionsItem(Html.fromHtml(String.format(Locale.US, "<a href=\"%s\">%s</a>", terms, getString(R.string.textTermsAndConditions))), state.TermsAndConditions));

		}
	}


	public OrderOptions getData()
	{
		// Each getter returns null when its section is absent or nothing in it is checked, and
		// that null overwrites any earlier value in state.Data.
		state.Data.Info = adapter.getOrderInformation();
		state.Data.StockLocation = adapter.getStockLocationSelectedValue();
		state.Data.ShippingMode = adapter.getShipmentModeSelectedValue();
		state.Data.PaymentMode = adapter.getPaymentModeSelectedValue();
		state.Data.DeliveryAddress = adapter.getSelectedDeliveryAddress();

		// Kept outside OrderOptions, so it is stored under its own bundle key and can restore the
		// tick.
		state.TermsAndConditions = adapter.isTermsAndConditionChecked();

		return state.Data;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		getData();
	}

	@Override
	protected void onDestroy()
	{
		// Hides the soft keyboard that the note field may have raised, as the screen goes away.
		Utils.postHideSoftKeyboard(getContext(), 10);
	}


	//region RecyclerView Adapter
	static class Adapter extends TecCat_RecyclerViewAdapter<Item>
	{
		/**
		 * Renders the Item list. Selections and typed text live in the items themselves (checked,
		 * orderInfoNote), and the getters below read them back from there.
		 */
		public Adapter(Context ctx, RecyclerView recyclerView)
		{
			super(ctx);

			this.recyclerView = recyclerView;
		}

		/**
		 * The four types are offset from getMaxViewType() so they sit above the base adapter's own
		 * values. Field initializers run after super(ctx), so the base object exists when these
		 * values are computed.
		 */
		final int	HEADER_TYPE	= getMaxViewType() + 1;
		final int	ORDER_INFO_TYPE	= getMaxViewType() + 2;
		final int	VALUE_TYPE	= getMaxViewType() + 3;
		final int	TERMS_AND_CONDITIONS_TYPE	= getMaxViewType() + 4;

		RecyclerView recyclerView;

		@Override
		public int getItemViewType(int position)
		{
			Item item = getItem(position);

			// DeliveryAddressValueItem extends ValueItem, so address rows get VALUE_TYPE and the
			// plain value layout.
			if (item instanceof HeaderItem)
				return HEADER_TYPE;
			if (item instanceof OrderInfoItem)
				return ORDER_INFO_TYPE;
			if (item instanceof ValueItem)
				return VALUE_TYPE;
			if (item instanceof TermsAndConditionsItem)
				return  TERMS_AND_CONDITIONS_TYPE;


			return super.getItemViewType(position);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType)
		{
			if (viewType == HEADER_TYPE)
				return inflater.inflate(R.layout.facelift_header_item, parent, false);
			if (viewType == ORDER_INFO_TYPE)
				return inflater.inflate(R.layout.order_options_info_note, parent, false);
			if (viewType == VALUE_TYPE)
				return inflater.inflate(R.layout.order_options_value_item, parent, false);
			if (viewType == TERMS_AND_CONDITIONS_TYPE)
				return inflater.inflate(R.layout.order_options_terms_and_condition_item, parent, false);

			return null;
		}

		@Override
		protected void setupView(ViewHolder holder, int position, Item item)
		{
			// The type is derived again from the position with the same rules as getItemViewType,
			// so each cast matches the item's class.
			final int viewType = getItemViewType(position);

			if (viewType == HEADER_TYPE)
				setupHeaderView(holder, (HeaderItem)item);
			else if (viewType == ORDER_INFO_TYPE)
				setupOrderInfoView(holder, (OrderInfoItem)item);
			else if (viewType == VALUE_TYPE)
				setupValueView(holder, (ValueItem)item);
			else if (viewType == TERMS_AND_CONDITIONS_TYPE)
				setupTermsAndConditionView(holder, (TermsAndConditionsItem)item);

		}


		private void setupHeaderView(ViewHolder holder, HeaderItem item)
		{
			TextView text = (TextView) holder.getView(R.id.title);

			text.setText(item.text);
		}

		private void setupOrderInfoView(ViewHolder holder, final OrderInfoItem item)
		{
			EditText text = (EditText) holder.getView(R.id.orderNote);
			// The listener of the previous bind is removed, so a reused EditText writes into this
			// item only.
			text.removeTextChangedListener((TextChangedListener) text.getTag(R.id.orderNote));
			// This comes after the old listener is removed, so the new text is not written into
			// the item bound before.
			text.setText(item.orderInfoNote);
			if(getAppContext().getConfig().getUserConfig().isOrderInfoTextMandatory())
			{
				text.setHint(context.getString(R.string.textOrderInfo) + " *");
			}
			// the error of a check made while the row was scrolled off
			text.setError(F.isNullOrEmpty(item.orderInfoNote) ? item.error : null);
			TextChangedListener listener = new TextChangedListener()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					super.onTextChanged(s, start, before, count);
					item.orderInfoNote = s.toString();
				}
			};
			text.setTag(R.id.orderNote, listener);
			text.addTextChangedListener(listener);

			// A recycled EditText keeps its filters, so the else branch clears a limit left by an
			// earlier bind; setFilters replaces the whole array.
			if(item.maxLength != null)
			{
				text.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(item.maxLength) });
			}
			else if (F.count(text.getFilters()) > 0) {
				text.setFilters(new InputFilter[]{});
			}
		}

		private void setupValueView(ViewHolder holder, ValueItem item)
		{
			TextView text = (TextView) holder.getView(R.id.title);
			text.setText(item.text);

			CheckBox check = (CheckBox)holder.getView(R.id.checkbox);
			// The checkbox only shows item.checked; changes happen in onItemClick, which rebinds
			// the rows.
			check.setChecked(item.checked);
		}

		private void setupTermsAndConditionView(ViewHolder holder, TermsAndConditionsItem item)
		{
			TextView text = (TextView) holder.getView(R.id.title);
			text.setText(item.text);
            // Needed for the anchor built in addTermsAndConditions to react to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());


            CheckBox check = (CheckBox)holder.getView(R.id.checkbox);
			check.setChecked(item.checked);
		}

		@Override
		protected boolean onItemClick(View view, int position, Item item)
		{
			if (item instanceof ValueItem)
			{
				// Works like a radio group: every row of the same type is cleared, then the
				// clicked row is checked. Clicking a checked row keeps it checked, so a group with
				// a selection cannot become empty again.
				deselect(((ValueItem)item).type);
				((ValueItem)item).checked = true;
				view.post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyDataSetChanged();
					}
				});

			}

			if (item instanceof TermsAndConditionsItem) {
				((TermsAndConditionsItem) item).checked = !((TermsAndConditionsItem) item).checked;
				notifyDataSetChanged();
			}


			return super.onItemClick(view, position, item);
		}

		boolean hideDivider(int position)
		{
			// No divider is drawn for the note row; the decoration set up in configure asks this
			// for each position.
			if (getItemViewType(position) == ORDER_INFO_TYPE)
				return true;
			return false;
		}

		@Override
		public boolean isStickyHeader(int position)
		{
			// Section headers stay pinned by the StickyHeadersLinearLayoutManager installed in
			// configure.
			return getItemViewType(position) == HEADER_TYPE;
		}

		private void deselect(ValueType type)
		{
			for(Item item : items)
			{
				if (item instanceof ValueItem && ((ValueItem) item).type == type)
					((ValueItem) item).checked = false;
			}
		}

		public String getOrderInformation()
		{
			// Null when the note section was not added, and getData then stores null as Info.
			OrderInfoItem item = (OrderInfoItem) F.findFirst(items, null, (it,tag) -> (it instanceof OrderInfoItem));

			if (item != null)
				return item.orderInfoNote;

			return  null;
		}

		public String getStockLocationSelectedValue()
		{
			return getSelectedValue(ValueType.StockLocation);
		}


		public String getShipmentModeSelectedValue()
		{
			return getSelectedValue(ValueType.ShippingMode);
		}

		public String getPaymentModeSelectedValue()
		{
			return getSelectedValue(ValueType.PaymentMode);
		}

		public boolean isTermsAndConditionChecked()
		{
			// A missing terms row counts as accepted.
			if (!F.exists(items, null, (item,tag) -> item instanceof TermsAndConditionsItem))
				return true;

			return ((TermsAndConditionsItem) F.findFirst(items, null, (item,tag) -> item instanceof TermsAndConditionsItem)).checked;
		}

		/** A mandatory note must not be empty; else its field shows the error, scrolled into view. */
		public boolean isOrderNoteCompleted()
		{
			if(getAppContext().getConfig().getUserConfig().isOrderInfoTextMandatory())
			{
				OrderInfoItem item = (OrderInfoItem) F.findFirst(items, null, (it,tag) -> it instanceof OrderInfoItem);
				// The note is trimmed, so a note of only spaces counts as empty.
				if(item != null && F.isNullOrEmpty((F.defaultIfNull(F.toString(item.orderInfoNote), "")).trim()))
				{
					item.error = context.getResources().getString(R.string.textFillInOrderMemo);
					// A bound row gets the error at once. An off-screen row is scrolled into view,
					// and setupOrderInfoView shows the stored error when that row binds.
					RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(items.indexOf(item));
					if (holder != null)
						((EditText) holder.itemView.findViewById(R.id.orderNote)).setError(item.error);
					else
						recyclerView.scrollToPosition(items.indexOf(item));
					return false;
				}
			}
			// Also true when the note is not mandatory or the note row is absent.
			return true;
		}

		public Address_V1 getSelectedDeliveryAddress()
		{
			// Matched on checked rather than on a value, because address items carry a null value.
			DeliveryAddressValueItem item = (DeliveryAddressValueItem) F.findFirst(items, null, (it,tag) -> ((it instanceof DeliveryAddressValueItem) && ((DeliveryAddressValueItem)it).checked));

			if (item != null)
				return item.address;

			return  null;
		}

		private String getSelectedValue(ValueType type)
		{
			// If several rows of the type are checked, for example after multiple IsDefault flags,
			// the earliest in list order wins.
			ValueItem item = (ValueItem) F.findFirst(items, null, (it,tag) -> ((it instanceof ValueItem) && ((ValueItem)it).type == type && ((ValueItem)it).checked));

			if (item != null)
				return item.value;

			return  null;
		}

		public void configure()
		{
			// The divider rule comes from hideDivider and the pinning from isStickyHeader; the
			// adapter is attached last.
			recyclerView.addItemDecoration(new CustomDividerItemDecoration(context, RecyclerView.VERTICAL, R.dimen.facelift_list_padding).build(pos -> hideDivider(pos)));
			recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(context));
			recyclerView.setAdapter(this);

		}
	}
	//endregion

	//region RecyclerView Items
	static interface Item{}

	static class HeaderItem implements Item
	{
		String text;

		public HeaderItem(String text)
		{
			this.text = text;
		}

	}

	static class OrderInfoItem implements Item
	{
		/**
		 * Updated on every keystroke by the listener added in setupOrderInfoView.
		 */
		String orderInfoNote;
		Integer maxLength;
		/**
		 * Set by isOrderNoteCompleted so the message can be shown when the row binds later.
		 */
		String error;

		public OrderInfoItem(String note, Integer maxLength)
		{
			this.orderInfoNote = note;
			this.maxLength = maxLength;
		}
	}

	static enum ValueType
	{
		StockLocation,
		ShippingMode,
		PaymentMode,
		/**
		 * Used only by DeliveryAddressValueItem rows.
		 */
		DeliveryAddress
	}

	static class ValueItem implements Item
	{
		public ValueItem(ValueType type, String text, String value, boolean selected)
		{
			this.type = type;
			this.text = text;
			this.value = value;
			this.checked = selected;
		}

		/**
		 * Rows of one type form a single-choice group; see deselect.
		 */
		ValueType type;
		String text;
		String value;
		boolean checked;
	}

	static class DeliveryAddressValueItem extends ValueItem
	{
		public DeliveryAddressValueItem(Address_V1 address, boolean selected)
		{
			// The row text is street, zip code and city joined with spaces. The value is null, and
			// the selection is returned as the address object instead.
			super(ValueType.DeliveryAddress, Utils.joinNotNullOrEmpty(" ", address.Street, address.ZipCode, address.City), null, selected);
			this.address = address;
		}

		Address_V1	address;
	}

	static class TermsAndConditionsItem implements Item
	{
		public TermsAndConditionsItem(CharSequence termsURL, boolean selected)
		{
			// Holds the parsed link text built in addTermsAndConditions, not a bare URL.
			this.text = termsURL;
			this.checked = selected;

		}

		CharSequence text;
		boolean checked;
	}
	//endregion

	static OrderOptions fromConfig(Config config, Rights rights)
	{
		// Repeats the conditions of the add methods without building any items.
		boolean orderModeEnabled = false;
		if("10".equalsIgnoreCase(config.getUserConfig().getOrderMode())
				|| "24".equalsIgnoreCase(config.getUserConfig().getOrderMode()))
			orderModeEnabled = true;

		boolean addOrderInfos = false;
		if(!orderModeEnabled && (rights.isOrderWithInfoEnabled() || config.getUserConfig().isOrderInfoTextMandatory()))
			addOrderInfos = true;

		boolean addShippingModes = F.count(config.getUserConfig().getShippingModes()) > 0;
		boolean addStockLocations = !config.hasMultiInstanceBasket() && F.count(config.getUserConfig().getStockLocations()) > 0;
		boolean addPaymentModes = F.count(config.getUserConfig().getPaymentModes()) > 0;
		// Same more-than-one rule as addDeliveryAddresses.
		boolean addDeliveryAddresses =  F.count(config.getUserConfig().getDeliveryAddresses()) > 1;
		boolean addTermsAndConditions = !TextUtils.isEmpty(config.getUserConfig().getTermsAndConditionsUrl());

		// && binds tighter than ||. The result is null when a terms URL is set, or when the order
		// mode is not "10" or "24" and some section would be shown; otherwise it is a fresh empty
		// OrderOptions. Example: terms URL set and mode "10" gives null, while no terms URL and
		// mode "24" gives an OrderOptions.
		return !orderModeEnabled && (addOrderInfos || addShippingModes || addStockLocations || addPaymentModes ||
				addDeliveryAddresses) || addTermsAndConditions
				? null : new OrderOptions();
	}


	public static Bundle getWrapperBundle(String location)
	{
		Bundle args = new Bundle();

		State state = new State();
		// A non-null Data satisfies State's precondition for the first refresh; selections start
		// empty, so config defaults decide.
		state.Data = new OrderOptions();
		state.location = location;
		Controller.toBundle(state,args, OrderOptionsController.class);

		return args;
	}

	@Override
	public boolean onBackPressed() {
		// Sends the same null confirmation as the close button before the base class handles the
		// back press.
		appContext.getAppEvents().onEvent(this, new OrderOptionsConfirmation(null));
		return super.onBackPressed();
	}
}
