package com.lanravia.coffin.mvp.flow.sepmpl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.coffin.R;
import com.lanravia.coffin.model.api.SepmplApi;
import com.lanravia.coffin.model.data.status.SepmplResponse;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.PresenterFactory;
import com.lanravia.coffin.mvp.core.StateSaver;
import com.lanravia.coffin.mvp.flow.mpl.MplFragmentView;

import java.util.List;

import ir.dorrora.payment.aidl.PaymentCallback;
import ir.dorrora.payment.aidl.PaymentService;

/**
 * SEP payment screen (the MPL layout: description, progress and a retry button). The payment
 * itself runs in the SEP payment service, bound by its AIDL name.
 */
public class SepMplFragment extends BaseFlowFragment<SepMplPresenter> {

    static final String PAYMENT_SERVICE_ACTION = "ir.dorrora.payment.aidl.PaymentService";

    public static SepMplFragment newInstance() {
        SepMplFragment fragment = new SepMplFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View createView(ViewGroup container, Bundle savedState) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.coffin_mpl, container, false);
    }

    @Override
    protected PresenterFactory createMvpView() {
        return new SepMplFragmentView();
    }

    private class SepMplFragmentView implements SepMplView {
        /** The MPL screen's own view does the description, progress and button of the shared layout. */
        private final MplFragmentView screen = new MplFragmentView(SepMplFragment.this);

        @Override
        public void onViewReady(View view) {
            screen.onViewReady(view);
        }

        @Override
        public void onPresenterReady(SepMplPresenter presenter, boolean newlyCreated, Bundle savedState) {
            if (newlyCreated) {
                presenter.requestPayment();
            }
        }

        @Override
        public void onViewDestroyed() {

        }

        @Override
        public StateSaver getViewState() {
            return null;
        }

        @Override
        public String getScreenName() {
            return "SepMpl";
        }

        @Override
        public FragmentActivity getSupportActivity() {
            return getActivity();
        }

        @Override
        public Fragment getFragment() {
            return SepMplFragment.this;
        }

        @Override
        public void setProgressVisible(boolean visible) {
            screen.setProgressVisible(visible);
        }

        @Override
        public void disableNextButton() {
            screen.disableNextButton();
        }

        @Override
        public void showNextButton(String text, Runnable action) {
            screen.showNextButton(text, action);
        }

        @Override
        public void setDescription(String description) {
            screen.setDescription(description);
        }

        @Override
        public void launchPayment(SepmplResponse request) {
            Context context = getActivity().getApplicationContext();
            Intent intent = new Intent(PAYMENT_SERVICE_ACTION);
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
                if (context.bindService(intent, new PaymentConnection(context, request), Context.BIND_AUTO_CREATE)) {
                    return;
                }
            }
            getPresenter().onPaymentError(new IllegalStateException(getFlowHolder().getStrings().getServiceProviderFailureMessage()));
        }
    }

    /**
     * Sends the request once the service is bound and unbinds after its answer. The answer is
     * handed to the presenter on the main thread.
     */
    private class PaymentConnection implements ServiceConnection {
        private final Context context;
        private final SepmplResponse request;
        private final Handler handler = new Handler(Looper.getMainLooper());

        PaymentConnection(Context context, SepmplResponse request) {
            this.context = context;
            this.request = request;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            PaymentService service = PaymentService.Stub.asInterface(binder);
            if (service == null) {
                deliver(null, new IllegalStateException("SEP payment service unavailable"));
                return;
            }
            Bundle data = new Bundle();
            data.putString("merchant_id", request.getMerchantId());
            data.putString("user_msisdn", request.getUserMsisdn());
            data.putString("additional_data", request.getAdditionalData());
            data.putString("payment_params", request.getPaymentParams());
            try {
                service.pay(data, new PaymentCallback.Stub() {
                    @Override
                    public void onResult(Bundle result) {
                        deliver(SepmplApi.SepmplResult.create(
                                result.getString("result_code"),
                                result.getString("result_message"),
                                result.getString("user_ref_num"),
                                result.getString("merchant_ref_num")), null);
                    }
                });
            } catch (RemoteException e) {
                deliver(null, e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        /** Hands the service's result, or the error, to the presenter on the main thread and unbinds. */
        private void deliver(final SepmplApi.SepmplResult result, final Exception error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    context.unbindService(PaymentConnection.this);
                    SepMplPresenter presenter = getPresenter();
                    if (presenter == null) {
                        return;
                    }
                    if (error != null) {
                        presenter.onPaymentError(error);
                    } else {
                        presenter.sendResult(result);
                    }
                }
            });
        }
    }
}
