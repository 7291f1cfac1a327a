package de.brilevia.modules.eurotax;

import android.content.Context;
import android.os.Handler;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.modules.eurotax.repository.data.CarInfo;
import de.brilevia.modules.eurotax.repository.data.GraphicMain;
import de.brilevia.modules.eurotax.repository.ws.MGetCarInfo;
import de.brilevia.modules.eurotax.repository.ws.MGetGraphicMain;
import de.brilevia.modules.eurotax.repository.ws.MGetGraphicsSub;
import de.brilevia.modules.eurotax.repository.ws.MGetSensSub;
import de.brilevia.object.eurotax.GraphicSub;
import de.brilevia.object.eurotax.SensMain;
import de.brilevia.object.eurotax.SensSub;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.EurotaxPicture;
import de.brilevia.ws.WebServiceV4;

import java.util.List;

/**
 * The Eurotax graphics of a vehicle type: the main graphic of its car, whose areas lead to sub
 * graphics with areas of their own.
 */
public class EuroTaxModule extends AppModule {
	public EuroTaxModule(AppContext appContext) {
		super(appContext);
	}

	/** Opens the main graphic of the type that the ModuleParams name. */
	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		EurotaxPicture.start(context, (ModuleParams) args, context.getString(R.string.textEurotaxTitle));
	}

	/** The car of the params' type, whose id goes into the params, then the car's main graphic. */
	public IDataLoader<ModuleParams, GraphicMain> getGraphicMainDataLoader() {
		return new AsyncDataLoader<ModuleParams, GraphicMain>() {
			@Override
			protected GraphicMain run(Handler sender, ModuleParams params) throws Exception {
				List<? extends CarInfo> cars = WebServiceV4.getInstance().getResponseData(new MGetCarInfo(params.getKtyp_id()));
				if (cars == null || cars.isEmpty()) throw new Exception(getAppContext().getString(R.string.textNoDataToDisplay));
				params.setCarId(cars.get(0).CarID);
				GraphicMain main = WebServiceV4.getInstance().getResponseData(new MGetGraphicMain(cars.get(0).MmtGrpID));
				SensMain.reduceMemory(main.SensMains);
				return main;
			}
		};
	}

	public IDataLoader<Void, List<GraphicSub>> getGraphicsSubDataLoader(Long mmtGrpId, Long mainGraphicId, String graphicLink) {
		return new AsyncDataLoader<Void, List<GraphicSub>>() {
			@Override
			protected List<GraphicSub> run(Handler sender, Void argument) throws Exception {
				return WebServiceV4.getInstance().getResponseData(new MGetGraphicsSub(mmtGrpId, mainGraphicId, graphicLink));
			}
		};
	}

	/** The areas of a sub graphic of that group. */
	public IDataLoader<GraphicSub, List<SensSub>> getSensSubDataLoader(Long mmtGrpId) {
		return new AsyncDataLoader<GraphicSub, List<SensSub>>() {
			@Override
			protected List<SensSub> run(Handler sender, GraphicSub sub) throws Exception {
				List<SensSub> sens = WebServiceV4.getInstance().getResponseData(new MGetSensSub(mmtGrpId, sub.GraphicID));
				SensSub.reduceMemory(sens);
				return sens;
			}
		};
	}
}
