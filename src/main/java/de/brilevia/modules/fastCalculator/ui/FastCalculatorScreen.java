/*
 * State keeps the last server answer as JSON and the id of the part being replaced, and both are
 * written back into the page bundle whenever they change. refresh either shows that stored answer
 * or loads the calculations on offer, and every command then goes through send and the commands
 * loader. show rebuilds the form and the part list from an answer, binding each control to a
 * command built from that same answer. A part row opens an article list through openAlternatives,
 * and the PartPicked event brings the chosen article back to addPart. onDestroy removes the event
 * handler and cancels both loaders.
 */
package de.brilevia.modules.fastCalculator.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import de.brilevia.app.AppContext;
import de.brilevia.config.UserConfig;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.erp.ui.ErpInformation;
import de.brilevia.modules.fastCalculator.FastCalcArticleConverter;
import de.brilevia.modules.fastCalculator.FastCalculatorModule;
import de.brilevia.object.Article;
import de.brilevia.object.cars.CatType;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.Json;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.articleList.ArticleListController;
import de.brilevia.ui.view.articleList.ArticleListViewer;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.ws.WebServiceV4;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.v4.FastCalcCommander.AddPartFromArticleList.AddPartFromArticleList_V2;
import de.brilevia.ws.v4.FastCalcCommander.ClickButtonCmd.ClickButtonCmd_V2;
import de.brilevia.ws.v4.FastCalcCommander.GetCalcState.GetCalcState_V2;
import de.brilevia.ws.v4.FastCalcCommander.SelectSelectionItemCmd.SelectSelectionItemCmd_V2;
import de.brilevia.ws.v4.FastCalcCommander.SubmitCalcStateCmd.SubmitCalcStateCmd_V2;
import de.brilevia.ws.v4.FastCalcCommander.SubmitDropDownItemClick.SubmitDropDownItemClickCmd_V2;
import de.brilevia.ws.v4.FastCalcCommander.SubmitInputCmd.SubmitInputCmd_V2;
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1;
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmd_V1;
import de.brilevia.ws.v4.FastCalculator.GetCalcByGenArts.GetCalcByGenArtsOut_V1;
import de.brilevia.ws.v4.FastCalculator.GetCalcByGenArts_V1;
import de.brilevia.ws.v4.FastCalculator.V1.CalcDropDownItem;
import de.brilevia.ws.v4.FastCalculator.V1.CalcInput;
import de.brilevia.ws.v4.FastCalculator.V1.CalcInvalidInputValue;
import de.brilevia.ws.v4.FastCalculator.V1.CalcPart;
import de.brilevia.ws.v4.FastCalculator.V1.CalcSelectionList;
import de.brilevia.ws.v4.FastCalculator.V1.CalcState;
import de.brilevia.ws.v4.FastCalculator.V1.CalcWork;
import de.brilevia.ws.v4.FastCalculator.V1.ECalcState;
import de.brilevia.ws.v4.FastCalculator.V1.ECalcStateButton;
import de.brilevia.ws.v4.FastCalculator.V1.ECalcWorkflow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fast calculator of a vehicle type: first the calculations on offer for its generic
 * articles, then the one picked. Each input, drop-down entry, selection and button sends its
 * command to the server, which answers the whole calculation again: its inputs (invalid ones
 * marked), its parts as article rows with their prices, its works and its totals.
 */
public class FastCalculatorScreen extends Controller<FastCalculatorScreen.State> {
	/**
	 * Holds everything needed to rebuild the page; toBundle and fromBundle must keep the same
	 * keys.
	 */
	public static class State extends Controller.ControllerState {
		public ECatalogType catalogType;
		public CatType type;
		public TMA_State tmaState;
		/** The calculation as the server last answered it, as JSON; null until one is picked. */
		public String calc;
		/** The part whose alternatives are open in an article list. */
		public String partId;

		/**
		 * The catalog type and vehicle type come back through Java serialization; calc and partId
		 * are null when they were never written.
		 */
		@Override
		public void fromBundle(Bundle bundle) {
			catalogType = (ECatalogType) bundle.getSerializable("catalogType");
			type = (CatType) bundle.getSerializable("type");
			tmaState = TMA_State.fromBundle(bundle);
			calc = bundle.getString("calc");
			partId = bundle.getString("partId");
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putSerializable("catalogType", catalogType);
			bundle.putSerializable("type", type);
			TMA_State.toBundle(tmaState, bundle);
			bundle.putString("calc", calc);
			bundle.putString("partId", partId);
		}
	}

	public static class Fragment extends ControllerFragment<FastCalculatorScreen> {
		@Override
		protected FastCalculatorScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			// The AndroidAware of the fragment is handed on, because the part list needs it.
			return new FastCalculatorScreen(appContext, container, getBundle(savedState), getAndroidAware());
		}

		/**
		 * Writes the state into fresh arguments and opens this fragment through CatalogActivity
		 * under the given title.
		 */
		public static void start(Context context, State state, String title) {
			Bundle args = new Bundle();
			state.toBundle(args);
			CatalogActivity.startWithFragment(context, Fragment.class, args, title);
		}
	}

	/** Sends one request at a time to the server; a new one cancels the one before. */
	static class Request<T> extends AsyncDataLoader<WebServiceV4Request<T>, T> {
		/**
		 * Performs the request's web call and returns its parsed data; any exception thrown is
		 * left to AsyncDataLoader.
		 */
		@Override
		protected T run(Handler sender, WebServiceV4Request<T> request) throws Exception {
			return WebServiceV4.getInstance().getResponseData(request);
		}
	}

	/** The page's bundle: it keeps the calculation, so the page shows it again when it is rebuilt. */
	final Bundle bundle;
	/**
	 * These views are looked up once, after the layout is inflated, and reused by every show.
	 */
	final TextView title;
	final TextView message;
	final LinearLayout form;
	final ArticleListViewer parts;
	/**
	 * There is one loader for the offer list and one for the calculation commands; onDestroy
	 * cancels both.
	 */
	final Request<GetCalcByGenArtsOut_V1> offers = new Request<>();
	final Request<ExecuteCalcCmdOut_V1> commands = new Request<>();
	/** The parts in the order of the articles shown. */
	List<CalcPart> shownParts = new ArrayList<>();

	public FastCalculatorScreen(AppContext appContext, ViewGroup container, Bundle bundle, AndroidAware androidAware) {
		super(appContext, container, bundle, State.class);
		// The bundle is kept so that send and openAlternatives can write the current state back
		// into it.
		this.bundle = bundle;
		LayoutInflater.from(getContext()).inflate(R.layout.fast_calculator, container, true);
		title = container.findViewById(R.id.title);
		message = container.findViewById(R.id.message);
		form = container.findViewById(R.id.form);
		// state.type must be set at this point, because its type number configures the part list.
		parts = new ArticleListViewer(appContext, container.findViewById(R.id.parts), state.type.getTypeNr(), androidAware);
		// Selecting a part row opens the alternatives for that part.
		parts.setOnItemSelected(this::openAlternatives);
		// Adding to the basket and asking for ERP information both hand on the TMA state extended
		// by the article and its data.
		parts.setOnAddArticleToBasket((article, data) -> appContext.getEvents().addArticleToBasket(state.tmaState.addArticle(article, data)));
		parts.setOnErpInformationRequest((article, data, quantity) -> BaseFragment.startNewFragment(getContext(),
				ErpInformation.createFragmentWrapperBundle(getContext(), article, quantity, state.tmaState.addArticle(article, data))));
		// The handler is registered with this controller as owner, so onDestroy can remove it;
		// each PartPicked raised while the page lives sends an add-part command.
		appContext.getAppEvents().addEventHandler(this, FastCalculatorModule.PartPicked.class, (sender, args) -> addPart(args.article));
	}

	@Override
	public void refresh() {
		// A stored answer is shown from its JSON without asking the server, for example after the
		// page has been rebuilt from its bundle.
		if (state.calc != null) {
			show(Json.getItem(state.calc, ExecuteCalcCmdOut_V1.class));
			return;
		}
		UserConfig user = appContext.getConfig().getUserConfig();
		// The offers are asked for with the user's catalog, language, country and currency
		// settings, the catalog type and the vehicle's type number.
		offers.load(new GetCalcByGenArts_V1(F.toInteger(user.getHKatNr()), F.toInteger(user.getFltNr()), appContext.getConfig().getSprNr(),
				user.getBinLkz(), user.getLkz(), appContext.getConfig().getDefaultCurrencyCode(), state.catalogType.getId(), state.type.getTypeNr(), null), result -> {
			// The exception is reported before the data check; when no data came, the page stays
			// as it was.
			appContext.onException(result.Exception, getContext());
			if (result.Data == null) return;
			form.removeAllViews();
			// Adds one button per offered calculation; a click sends the Start workflow command
			// with that calculation's CalcId.
			for (GetCalcByGenArtsOut_V1.Calc calc : result.Data.Calcs)
				form.addView(button(calc.Title, v -> send(new ExecuteCalcCmd_V1(ECalcWorkflow.Start, null, null, null, calc.CalcId, null, null,
						appContext.getConfig().getSprNr(), state.type.getTypeNr(), null, null, null, null))));
			// The message gets the no-data text only when the offer list is empty; otherwise null
			// is set.
			F.setTextOrHide(message, result.Data.Calcs.isEmpty() ? getString(R.string.textNoDataToDisplay) : null);
		});
	}

	/**
	 * Every calculation command goes through this method. Each answer is kept as JSON in State and
	 * written into the page bundle before it is shown, so refresh and addPart can rebuild it
	 * later.
	 */
	void send(WebServiceV4Request<ExecuteCalcCmdOut_V1> request) {
		commands.load(request, result -> {
			appContext.onException(result.Exception, getContext());
			if (result.Data == null) return;
			state.calc = Json.toJson(result.Data);
			state.toBundle(bundle);
			show(result.Data);
		});
	}

	/**
	 * Rebuilds the whole form from one answer. Every control captures this answer's DataIn and
	 * CalcState, so each command refers to the calculation exactly as it was shown. The loops
	 * expect Inputs, SelectionLists, their Items, Buttons, Works and Parts to be lists, empty
	 * rather than null.
	 */
	void show(ExecuteCalcCmdOut_V1 out) {
		CalcState calc = out.CalcState;
		title.setText(calc.Title);
		form.removeAllViews();
		for (CalcInput input : calc.Inputs) {
			form.addView(text(input.Label));
			// An input with at least one drop-down entry becomes a spinner; any other input
			// becomes a text field.
			if (F.count(input.DropDownItems) > 0) form.addView(dropDown(out, input));
			else form.addView(edit(out, input));
		}
		// Each selection list becomes a radio group, and a click sends the Id of the clicked
		// entry. The checked state shown comes from the server's Selected flags, and the next
		// answer redraws it.
		for (CalcSelectionList list : calc.SelectionLists) {
			form.addView(text(list.Title));
			RadioGroup group = new RadioGroup(getContext());
			for (CalcDropDownItem item : list.Items) {
				RadioButton radio = new RadioButton(getContext());
				radio.setText(item.Text);
				radio.setChecked(item.Selected);
				radio.setOnClickListener(v -> send(new SelectSelectionItemCmd_V2(out.DataIn, calc, item.Id, false, false)));
				group.addView(radio);
			}
			form.addView(group);
		}
		// The server's buttons are labelled with their enum names, and a click sends that button.
		for (ECalcStateButton button : calc.Buttons)
			form.addView(button(button.name(), v -> send(new ClickButtonCmd_V2(out.DataIn, calc, button, false))));
		// In the Input state the form offers to calculate. In any other state it offers to change
		// the inputs, which asks for the calculation again in the Input state by its CalcId and
		// ETag.
		if (calc.Type == ECalcState.Input)
			form.addView(button(getString(R.string.textCalculate), v -> send(new SubmitCalcStateCmd_V2(out.DataIn, calc, false))));
		else
			form.addView(button(getString(R.string.textChangeInputs), v -> send(new GetCalcState_V2(out.DataIn, out.DataIn.CalcId, out.DataIn.ETag, ECalcState.Input, false))));
		// Each work gets one line with its text, its hours and its price in the calculation's
		// currency.
		for (CalcWork work : calc.Works)
			form.addView(text(String.format("%s: %s h, %s", work.Text, work.Hours, appContext.getCurrencyFormatter().format(work.Price, calc.CurrencyCode))));
		// The last line shows the parts, works and overall totals, each formatted in the
		// calculation's currency.
		form.addView(text(String.format("%s %s, %s %s, %s %s", getString(R.string.textPartsTotal), appContext.getCurrencyFormatter().format(calc.PartsTotal, calc.CurrencyCode),
				getString(R.string.textWorksTotal), appContext.getCurrencyFormatter().format(calc.WorksTotal, calc.CurrencyCode),
				getString(R.string.textTotal), appContext.getCurrencyFormatter().format(calc.Total, calc.CurrencyCode))));
		F.setTextOrHide(message, null);

		// shownParts is replaced together with the list below, so that list positions keep
		// matching parts.
		shownParts = calc.Parts;
		List<Article> articles = new ArrayList<>();
		Map<Article, Integer> quantities = new HashMap<>();
		for (CalcPart part : calc.Parts) {
			Article article = FastCalcArticleConverter.convert(part.Article, part.GenArtNr, part.GenArtBez);
			// the part's name is the description of its ERP item
			if (part.ErpItem != null) article.ArtBez = part.ErpItem.Description;
			// A part without a quantity counts as one; the same number goes into the article's ERP
			// data and into the list's quantity map.
			int quantity = part.Quantity != null ? part.Quantity.intValue() : 1;
			article.setErpData(FastCalcArticleConverter.convertErpData(part.ErpItem, appContext), quantity);
			// Articles are the keys of a HashMap here, so looking up quantities depends on
			// Article's equals and hashCode.
			quantities.put(article, quantity);
			articles.add(article);
		}
		// The quantities are handed to the list before its articles.
		parts.setQuantities(quantities);
		parts.setData(articles);
	}

	/**
	 * The spinner starts on the last entry marked Selected, or on the first entry when none is
	 * marked. For entries A, B with Selected, and C, selected is set to texts.size() just before B
	 * is added, so it becomes 1.
	 */
	View dropDown(ExecuteCalcCmdOut_V1 out, CalcInput input) {
		Spinner spinner = new Spinner(getContext());
		List<String> texts = new ArrayList<>();
		int selected = 0;
		for (CalcDropDownItem item : input.DropDownItems) {
			if (item.Selected) selected = texts.size();
			texts.add(item.Text);
		}
		spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, texts));
		spinner.setSelection(selected, false);
		// Only a change away from the server's selection is sent, so the spinner's own callback
		// for its initial position sends nothing. Picking entry 2 while current is 1 sends entry
		// 2.
		final int current = selected;
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != current)
					send(new SubmitDropDownItemClickCmd_V2(out.DataIn, out.CalcState, input.DropDownItems.get(position), input, false));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return spinner;
	}

	/** A typed value goes to the server when it is done; a value the server refused shows its reason. */
	View edit(ExecuteCalcCmdOut_V1 out, CalcInput input) {
		// Single-line input with a Done action, so the editor action below fires when typing is
		// finished.
		EditText edit = new EditText(getContext());
		edit.setSingleLine();
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edit.setText(input.Value);
		// Every invalid-value entry with this input's Id sets the error; when there are several,
		// the last message is the one that stays.
		if (out.DataIn.InvalidInputs != null)
			for (CalcInvalidInputValue invalid : out.DataIn.InvalidInputs)
				if (invalid.InputId.equals(input.Id)) edit.setError(invalid.Message);
		// Any editor action writes the text into the input object, sends it with this answer's
		// state, and returns true to consume the action.
		edit.setOnEditorActionListener((v, actionId, event) -> {
			input.Value = v.getText().toString();
			send(new SubmitInputCmd_V2(out.DataIn, out.CalcState, input, false));
			return true;
		});
		return edit;
	}

	/**
	 * A plain label with no layout params, added to the form as is.
	 */
	TextView text(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		return view;
	}

	/**
	 * A plain button with its click listener, used for calculations, server buttons and the
	 * calculate and change actions.
	 */
	Button button(String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	/** Opens the articles of the part's generic article; the one picked there replaces the part. */
	void openAlternatives(Article article) {
		// Finds the part by the article's position in the list. This relies on shownParts and the
		// list's articles having the same order, which show builds that way.
		CalcPart part = shownParts.get(parts.getArticles().indexOf(article));
		// The part id is written into the bundle before the page is left, so addPart still knows
		// which part to replace if the page is rebuilt meanwhile.
		state.partId = part.Id;
		state.toBundle(bundle);
		// The article list is opened for the part's single generic article, with a copy of the TMA
		// state under the FastCalculator module.
		BaseFragment.startNewFragment(getContext(), ArticleListController.createFragmentWrapperBundle(appContext, part.GenArtBez, state.catalogType,
				TecCatModule.FastCalculator, state.type, Collections.singletonList(part.GenArtNr), state.tmaState.copy()));
	}

	void addPart(Article article) {
		// Rebuilds the last answer from its stored JSON, so the command refers to the calculation
		// as last shown; this needs state.calc to be set, which it is once parts have been shown.
		ExecuteCalcCmdOut_V1 out = Json.getItem(state.calc, ExecuteCalcCmdOut_V1.class);
		// The picked article is sent by its EArtNr, GenArtNr, ArtNr and EinspNr, together with the
		// id of the part it replaces.
		send(new AddPartFromArticleList_V2(out.DataIn, article.EArtNr, null, article.GenArtNr, article.ArtNr, null, out.CalcState,
				state.partId, false, article.EinspNr));
	}

	@Override
	protected void onDestroy() {
		// Undoes the event registration from the constructor, then cancels both loaders.
		appContext.getAppEvents().removeEventHandlers(this);
		offers.cancel();
		commands.cancel();
	}
}
