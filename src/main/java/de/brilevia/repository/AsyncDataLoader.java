/*
 * Runs a subclass's run() in the background through a RunnableActions task, or directly through
 * the synchronous load(TArgs). Every asynchronous overload funnels into the one taking an
 * F.Function, which cancels the previous task, clears isCanceled, asks the start hook whether to
 * go on and only then creates a new task. That task is stored in async, replacing the previous
 * one, so only the latest load can be cancelled afterwards.
 */
package de.brilevia.repository;

import android.os.Handler;

import de.brilevia.app.AppContextAware;
import de.brilevia.app.AppContextProvider;
import de.brilevia.core.F;
import de.brilevia.core.RunnableActions;

/**
 * abstrakte Implementierung um Arbeiten im Hintergrund auszufuehren.
 */
public abstract class AsyncDataLoader<TArgs, TData>
		extends AppContextProvider
		implements IDataLoader<TArgs, TData>, AppContextAware {
	
	public void load(TArgs args, LoaderCallback<TData> callback){
		// The cast selects the F.Action overload; with a null action its wrapper still returns
		// true, so the load always starts.
		load(args, callback, (F.Action)null);
	}
	
	public void load(TArgs args, LoaderCallback<TData> callback, final F.Action<TArgs> onAsyncStart){
		load(args, callback, new F.Function<TArgs, Boolean>(){
			@Override
			public Boolean perform(TArgs argument) {
				if (onAsyncStart != null){
					onAsyncStart.perform(argument);
				}
				return true;	
			}
		});
	}
	
	/**
	 * @param onAsyncStart - wird in jedem Fall aufgerufen. Wenn dieser Aufruf False zurueckgib passiert nichts - kein run()
	 */
	public void load(TArgs args, LoaderCallback<TData> callback, F.Function<TArgs, Boolean> onAsyncStart){
		// Aufruf abbrechen
		cancel();		
		
		// Flag, dass beim Start nicht abgebrochen wurde
		isCanceled = false;
		
    	// A hook returning false or null ends the call here, after the old task was already
    	// cancelled, so nothing runs and the callback is never invoked.
    	if (onAsyncStart != null && !F.defaultIfNull(onAsyncStart.perform(args), false)){
			return;
		}		
		
		async = new RunnableActions.BaseActionAsync<TArgs, TData>(){
			@Override
			public TData run(Handler sender, TArgs argument) throws Exception {
				return AsyncDataLoader.this.run(sender, argument);
			}
		};
		
		async.run(args, callback);
	}
	
	public void load(DataLoaderCallDescriptor<TArgs, TData> callDescriptor){
		if (callDescriptor == null) return;
		load(callDescriptor.Input, callDescriptor.Callback, callDescriptor.OnAsyncStart);
	}
	
	RunnableActions.BaseActionAsync<TArgs, TData> async;

	@Override
	public final void cancel(){
		isCanceled = true;
		onCancel();
	}
	
	/**
	 * Bricht die laufende Hintergrundaufgabe ab.
	 */
	protected void onCancel(){
		performCancel(true);
	}
	
	protected void performCancel(boolean mayInterruptIfRunning){
		if (async != null){
			async.cancel(mayInterruptIfRunning);
		}
	}
	
	public boolean isCanceled;
	
	/**
	 * @param sender Handler, bei synchronem Aufruf null
	 * @param argument Inputdaten von load()
	 * @return Ausgangsdaten
	 */
	protected abstract TData run(Handler sender, TArgs argument) throws Exception;
	
	/**
	 * Runs on the caller's thread with a null Handler; any exception is printed and handed back
	 * inside the result instead of being thrown.
	 */
	@Override
	public F.ActionResult<TData> load(TArgs argument) {
		try{
			return new F.ActionResult<TData>(run(null, argument));
		}
		catch(Exception ex){
			ex.printStackTrace();
			return new F.ActionResult<TData>(ex);
		}
	}
}
