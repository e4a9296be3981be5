/*
 * Hosts a multi-screen flow inside one activity. A caller launches it for a result with three
 * Parcelable configurations and a language. onCreate reads them back and obtains a
 * CoffinViewModel, which builds the shared FlowComponent once and calls back into configureFlows
 * to fill the presenter registry. The component's navigator then shows the first screen. Later
 * lifecycle callbacks forward to the same navigator: it is paused before state is saved, resumed
 * in onResume, and checked so back presses are blocked while it is busy.
 */
package com.lanravia.coffin.mvp.core;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lanravia.coffin.LocaleHelper;
import com.lanravia.coffin.R;
import com.lanravia.coffin.model.configuration.AppearanceConfig;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.data.auth.AuthFlow;
import com.lanravia.coffin.model.data.flow.CharkhooneClassicFlow;
import com.lanravia.coffin.model.data.consent.ConsentFlow;
import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.initiate.InitiateData;
import com.lanravia.coffin.model.data.status.InitiateInfo;
import com.lanravia.coffin.mvp.flow.auth.DefaultAuthPresenter;
import com.lanravia.coffin.mvp.flow.charkhoone.DefaultCharkhooneClassicPresenter;
import com.lanravia.coffin.mvp.flow.check.DefaultCheckPresenter;
import com.lanravia.coffin.mvp.flow.consent.DefaultConsentPresenter;
import com.lanravia.coffin.mvp.flow.userid.DefaultGetUserIdPresenter;
import com.lanravia.coffin.mvp.flow.iab.DefaultIabPresenter;
import com.lanravia.coffin.mvp.flow.mpl.DefaultMplPresenter;
import com.lanravia.coffin.mvp.flow.otp.OtpPresenterFactory;
import com.lanravia.coffin.mvp.flow.sepmpl.DefaultSepMplPresenter;
import com.lanravia.coffin.mvp.flow.sepmpl.SepMplPresenter;
import com.lanravia.coffin.mvp.flow.tpay.TPayPresenter;

public class CoffinActivity extends AppCompatActivity implements FlowConfigurator {

    private CoffinConfig flowConfiguration;
    private MetaData webServiceConfiguration;
    private AppearanceConfig themeConfiguration;
    private CoffinViewModel viewModel;

    public static void start(Activity activity, CoffinConfig flowConfiguration, MetaData webServiceConfiguration, AppearanceConfig themeConfiguration, String language) {
        // The language is stored through LocaleHelper before the launch, so it is already saved
        // when the new activity's attachBaseContext wraps its context.
        LocaleHelper.saveLanguage(activity, language);
        Bundle extras = new Bundle();
        // These three keys must match the ones readExtras uses. The request code from the flow
        // configuration is the one the caller later sees in onActivityResult.
        extras.putParcelable("FlowConfiguration", flowConfiguration);
        extras.putParcelable("WebServiceConfiguration", webServiceConfiguration);
        extras.putParcelable("ThemeConfiguration", themeConfiguration);
        Intent starter = new Intent(activity, CoffinActivity.class);
        starter.putExtras(extras);
        activity.startActivityForResult(starter, flowConfiguration.getRequestCode());
    }

    /**
     * Same as the Activity overload, but the fragment starts the activity, so the result goes to
     * the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, CoffinConfig flowConfiguration, MetaData webServiceConfiguration, AppearanceConfig themeConfiguration, String language) {
        LocaleHelper.saveLanguage(fragment.getContext(), language);
        Bundle extras = new Bundle();
        extras.putParcelable("FlowConfiguration", flowConfiguration);
        extras.putParcelable("WebServiceConfiguration", webServiceConfiguration);
        extras.putParcelable("ThemeConfiguration", themeConfiguration);
        Intent starter = new Intent(fragment.getContext(), CoffinActivity.class);
        starter.putExtras(extras);
        fragment.startActivityForResult(starter, flowConfiguration.getRequestCode());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before init, which takes all three configurations.
        readExtras();
        // ViewModelProviders returns the same CoffinViewModel across configuration changes, and
        // init ignores every call after the first. The component, registry and router built here
        // therefore survive rotation. init uses the activity only for its application context.
        viewModel = ViewModelProviders.of(this).get(CoffinViewModel.class);
        viewModel.init(this,themeConfiguration,webServiceConfiguration,flowConfiguration, R.id.base, this);
        getWindow().setSoftInputMode(themeConfiguration.getLayoutIndex());
        // setTheme only affects views inflated after it, so it runs before setContentView.
        applyTheme();
        setContentView(R.layout.coffin_base);
        // On recreation the fragment manager restores the existing screens, so the first screen is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showInitialFlow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls executePending on the router's FragmentNavigator, pairing with the pause done in
        // onSaveInstanceState.
        viewModel.getComponent().getNavigator().resumeNavigation(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The navigator is paused before super saves fragment state, because fragment transactions
        // committed after state is saved throw IllegalStateException.
        viewModel.getComponent().getNavigator().pauseNavigation();
        super.onSaveInstanceState(outState);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Fails fast when launched without the extras bundle that start() builds.
        if (extras == null) throw new IllegalArgumentException("Coffin instantiated with null extras");
        flowConfiguration = extras.getParcelable("FlowConfiguration");
        webServiceConfiguration = extras.getParcelable("WebServiceConfiguration");
        themeConfiguration = extras.getParcelable("ThemeConfiguration");
    }

    private void applyTheme() {
        // The font size is applied as a theme resource only when the appearance config reports
        // that it was set.
        if (themeConfiguration.isFontSizeSet())
            setTheme(themeConfiguration.getFontSize());
    }

    private void showInitialFlow() {
        viewModel.getComponent().getNavigator().showFirstScreen(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the navigator reports busy, which FlowRouter sets
        // between onLoadingStarted and onLoadingFinished.
        if (viewModel.getComponent().getNavigator().isBusy()) return;
        super.onBackPressed();
    }

    @Override
    public void configureFlows(FlowComponent component, PresenterRegistry registry) {
        registry.register("get_user_id", new PresenterRegistry.PresenterEntry(DefaultGetUserIdPresenter.class, CoffinConfig.class));
        registry.register("check", new PresenterRegistry.PresenterEntry(DefaultCheckPresenter.class, CoffinConfig.class));
        registry.register("consent", new PresenterRegistry.PresenterEntry(DefaultConsentPresenter.class,ConsentFlow.class));
        registry.register("MPLPresenter", new PresenterRegistry.PresenterEntry(DefaultMplPresenter.class, InitiateData.class));
        registry.register("charkhoone_classic", new PresenterRegistry.PresenterEntry(DefaultCharkhooneClassicPresenter.class,CharkhooneClassicFlow.class));
        // Each of these three tags gets its own OtpPresenterFactory instance over the same model
        // component.
        registry.register("otp", new OtpPresenterFactory(component.getModelComponent()));
        registry.register("otp_charkhoone", new OtpPresenterFactory(component.getModelComponent()));
        registry.register(TPayPresenter.subscribeTag, new OtpPresenterFactory(component.getModelComponent()));

        registry.register("auth", new PresenterRegistry.PresenterCreator<Presenter, AuthFlow>() {
            @Override
            public Presenter create(AuthFlow signal) {
                return new DefaultAuthPresenter(signal);
            }
        });

        registry.register("IabPresenter", new PresenterRegistry.PresenterCreator<Presenter, InAppBillingFlow>() {
            @Override
            public Presenter create(InAppBillingFlow signal) {
                return new DefaultIabPresenter(signal);
            }
        });

        registry.register("SepMpl", new PresenterRegistry.PresenterCreator<SepMplPresenter, InitiateInfo>() {
            @Override
            public SepMplPresenter create(InitiateInfo signal) {
                return new DefaultSepMplPresenter(signal);
            }
        });
    }
}
