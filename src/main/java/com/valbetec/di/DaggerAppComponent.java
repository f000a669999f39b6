package com.valbetec.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.eldevik.framework.AppInjection;
import com.valbetec.App;
import com.valbetec.api.APIModule;
import com.valbetec.api.APIModule_ProvideAPIClientFactory;
import com.valbetec.module.delivery.ContactDeliveryActivity;
import com.valbetec.module.delivery.ContactDeliveryActivityMembersInjector;
import com.valbetec.module.delivery.ContactDeliveryContract;
import com.valbetec.module.delivery.ContactDeliveryPresenterFactory;
import com.valbetec.module.delivery.DeliveryActivity;
import com.valbetec.module.delivery.DeliveryActivityMembersInjector;
import com.valbetec.module.delivery.DeliveryContract;
import com.valbetec.module.delivery.DeliveryPresenterFactory;
import com.valbetec.module.delivery.billing.ContactDeliveryBillingActivity;
import com.valbetec.module.delivery.billing.ContactDeliveryBillingActivityInjector;
import com.valbetec.module.delivery.billing.ContactDeliveryBillingContract;
import com.valbetec.module.delivery.billing.ContactDeliveryBillingPresenterFactory;
import com.valbetec.module.delivery.billing.DeliveryBillingActivity;
import com.valbetec.module.delivery.billing.DeliveryBillingActivityInjector;
import com.valbetec.module.delivery.billing.DeliveryBillingContract;
import com.valbetec.module.delivery.billing.DeliveryBillingPresenterFactory;
import com.valbetec.module.delivery.restaurant.RestaurantDeliveryActivity;
import com.valbetec.module.delivery.restaurant.finish.FinishDeliveryContract;
import com.valbetec.module.delivery.restaurant.finish.FinishDeliveryFragment;
import com.valbetec.module.delivery.restaurant.finish.FinishDeliveryFragmentInjector;
import com.valbetec.module.delivery.restaurant.finish.FinishDeliveryPresenterFactory;
import com.valbetec.module.delivery.restaurant.snap.SnapDeliveryContract;
import com.valbetec.module.delivery.restaurant.snap.SnapDeliveryFragment;
import com.valbetec.module.delivery.restaurant.snap.SnapDeliveryFragmentInjector;
import com.valbetec.module.delivery.restaurant.snap.SnapDeliveryPresenterFactory;
import com.valbetec.module.delivery.restaurant.wait.WaitDeliveryContract;
import com.valbetec.module.delivery.restaurant.wait.WaitDeliveryFragment;
import com.valbetec.module.delivery.restaurant.wait.WaitDeliveryFragmentInjector;
import com.valbetec.module.delivery.restaurant.wait.WaitDeliveryPresenterFactory;
import com.valbetec.module.inventory.InventoryListActivity;
import com.valbetec.module.inventory.InventoryListActivityInjector;
import com.valbetec.module.inventory.InventoryListContract;
import com.valbetec.module.inventory.InventoryListPresenterFactory;
import com.valbetec.module.inventory.detail.InventoryActivity;
import com.valbetec.module.inventory.detail.InventoryActivityInjector;
import com.valbetec.module.inventory.detail.InventoryContract;
import com.valbetec.module.inventory.detail.InventoryPresenterFactory;
import com.valbetec.module.inventory.record.InventoryRecordActivity;
import com.valbetec.module.inventory.record.InventoryRecordActivityInjector;
import com.valbetec.module.inventory.record.InventoryRecordContract;
import com.valbetec.module.inventory.record.InventoryRecordPresenterFactory;
import com.valbetec.module.logistics.LogisticsContract;
import com.valbetec.module.logistics.LogisticsFragment;
import com.valbetec.module.logistics.LogisticsFragmentInjector;
import com.valbetec.module.logistics.LogisticsPresenterFactory;
import com.valbetec.module.main.MainActivity;
import com.valbetec.module.main.MainActivityInjector;
import com.valbetec.module.main.MainContract;
import com.valbetec.module.main.MainPresenterFactory;
import com.valbetec.module.nav.NavigationActivity;
import com.valbetec.module.nav.NavigationActivityInjector;
import com.valbetec.module.nav.NavigationContract;
import com.valbetec.module.nav.NavigationPresenterFactory;
import com.valbetec.module.nav.restaurant.NavRestaurantActivity;
import com.valbetec.module.nav.restaurant.NavRestaurantContract;
import com.valbetec.module.nav.restaurant.NavRestaurantPresenterFactory;
import com.valbetec.module.nav.restaurant.NavRestaurantPresenterInjector;
import com.valbetec.module.other.OtherContract;
import com.valbetec.module.other.OtherFragment;
import com.valbetec.module.other.OtherPresenterFactory;
import com.valbetec.module.other.OtherPresenterInjector;
import com.valbetec.module.password.PasswordUpdateActivity;
import com.valbetec.module.password.PasswordUpdateContract;
import com.valbetec.module.password.PasswordUpdatePresenterFactory;
import com.valbetec.module.password.PasswordUpdatePresenterInjector;
import com.valbetec.module.pending.PendingContract;
import com.valbetec.module.pending.PendingFragment;
import com.valbetec.module.pending.PendingPresenterFactory;
import com.valbetec.module.pending.PendingPresenterInjector;
import com.valbetec.module.pending.detail.PendingDetailActivity;
import com.valbetec.module.pending.detail.PendingDetailContract;
import com.valbetec.module.pending.detail.PendingDetailPresenterFactory;
import com.valbetec.module.pending.detail.PendingDetailPresenterInjector;
import com.valbetec.module.plan.PlanActivity;
import com.valbetec.module.plan.PlanContract;
import com.valbetec.module.plan.PlanPresenterFactory;
import com.valbetec.module.plan.PlanPresenterInjector;
import com.valbetec.module.put.PutActivity;
import com.valbetec.module.put.PutContract;
import com.valbetec.module.put.PutPresenterFactory;
import com.valbetec.module.put.PutPresenterInjector;
import com.valbetec.module.put.loading.PutInActivity;
import com.valbetec.module.put.loading.PutInContract;
import com.valbetec.module.put.loading.PutInPresenterFactory;
import com.valbetec.module.put.loading.PutInPresenterInjector;
import com.valbetec.module.put.review.ReviewActivity;
import com.valbetec.module.put.review.ReviewContract;
import com.valbetec.module.put.review.ReviewPresenterFactory;
import com.valbetec.module.put.review.ReviewPresenterInjector;
import com.valbetec.module.query.QueryActivity;
import com.valbetec.module.query.delivery.QueryDeliveryContract;
import com.valbetec.module.query.delivery.QueryDeliveryFragment;
import com.valbetec.module.query.delivery.QueryDeliveryPresenterFactory;
import com.valbetec.module.query.delivery.QueryDeliveryPresenterInjector;
import com.valbetec.module.query.delivery.detail.QueryDeliveryDetailActivity;
import com.valbetec.module.query.delivery.detail.QueryDeliveryDetailContract;
import com.valbetec.module.query.delivery.detail.QueryDeliveryDetailPresenterFactory;
import com.valbetec.module.query.delivery.detail.QueryDeliveryDetailPresenterInjector;
import com.valbetec.module.query.detail.QueryDetailActivity;
import com.valbetec.module.query.detail.QueryDetailContract;
import com.valbetec.module.query.detail.QueryDetailPresenterFactory;
import com.valbetec.module.query.detail.QueryDetailPresenterInjector;
import com.valbetec.module.query.load.QueryLoadContract;
import com.valbetec.module.query.load.QueryLoadFragment;
import com.valbetec.module.query.load.QueryLoadInjector;
import com.valbetec.module.query.load.QueryLoadPresenterFactory;
import com.valbetec.module.query.unload.QueryUnloadContract;
import com.valbetec.module.query.unload.QueryUnloadFragment;
import com.valbetec.module.query.unload.QueryUnloadInjector;
import com.valbetec.module.query.unload.QueryUnloadPresenterFactory;
import com.valbetec.module.select.SelectGoodsActivity;
import com.valbetec.module.select.SelectGoodsContract;
import com.valbetec.module.select.SelectGoodsInjector;
import com.valbetec.module.select.SelectGoodsPresenterFactory;
import com.valbetec.module.signature.SignatureActivity;
import com.valbetec.module.signature.SignatureContract;
import com.valbetec.module.signature.SignatureInjector;
import com.valbetec.module.signature.SignaturePresenterFactory;
import com.valbetec.module.signature.delivery.DeliverySignatureActivity;
import com.valbetec.module.signature.delivery.DeliverySignatureContract;
import com.valbetec.module.signature.delivery.DeliverySignatureInjector;
import com.valbetec.module.signature.delivery.DeliverySignaturePresenterFactory;
import com.valbetec.module.template.TemplateActivity;
import com.valbetec.module.template.TemplateContract;
import com.valbetec.module.template.TemplateInjector;
import com.valbetec.module.template.TemplatePresenterFactory;
import com.valbetec.module.unload.UnloadListActivity;
import com.valbetec.module.unload.UnloadListContract;
import com.valbetec.module.unload.UnloadListInjector;
import com.valbetec.module.unload.UnloadListPresenterFactory;
import com.valbetec.module.unload.detail.UnloadActivity;
import com.valbetec.module.unload.detail.UnloadContract;
import com.valbetec.module.unload.detail.UnloadInjector;
import com.valbetec.module.unload.detail.UnloadPresenterFactory;
import com.valbetec.module.user.forget.ForgetActivity;
import com.valbetec.module.user.forget.ForgetContract;
import com.valbetec.module.user.forget.ForgetInjector;
import com.valbetec.module.user.forget.ForgetPresenterFactory;
import com.valbetec.module.user.login.LoginActivity;
import com.valbetec.module.user.login.LoginContract;
import com.valbetec.module.user.login.LoginInjector;
import com.valbetec.module.user.login.LoginPresenterFactory;
import com.valbetec.module.user.register.RegisterActivity;
import com.valbetec.module.user.register.RegisterContract;
import com.valbetec.module.user.register.RegisterInjector;
import com.valbetec.module.user.register.RegisterPresenterFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root of the object graph for App. It holds one builder provider for each activity and fragment
 * class that can be injected, plus the App instance and the API client factory that every
 * presenter uses. The only constructor calls initialize(), which assigns every field. So nothing
 * here is null by the time inject(App) or either injector map is read.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * One builder provider per injectable activity. Each one must be keyed under exactly its own
   * activity class in activityInjectorMap(). A provider paired with the wrong class passes the raw
   * cast there and only fails, with a ClassCastException, when that activity is injected.
   */
  private Provider<RegisterActivitySubcomponent.Builder> registerActivitySubcomponentBuilderProvider;

  private Provider<LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;

  private Provider<QueryActivitySubcomponent.Builder> queryActivitySubcomponentBuilderProvider;

  private Provider<PutActivitySubcomponent.Builder> putActivitySubcomponentBuilderProvider;

  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private Provider<PutInActivitySubcomponent.Builder> putInActivitySubcomponentBuilderProvider;

  private Provider<DeliveryActivitySubcomponent.Builder> deliveryActivitySubcomponentBuilderProvider;

  private Provider<ContactDeliveryActivitySubcomponent.Builder> contactDeliveryActivitySubcomponentBuilderProvider;

  private Provider<SelectGoodsActivitySubcomponent.Builder> selectGoodsActivitySubcomponentBuilderProvider;

  private Provider<RestaurantDeliveryActivitySubcomponent.Builder>
      restaurantDeliveryActivitySubcomponentBuilderProvider;

  private Provider<NavigationActivitySubcomponent.Builder> navigationActivitySubcomponentBuilderProvider;

  private Provider<ReviewActivitySubcomponent.Builder> reviewActivitySubcomponentBuilderProvider;

  private Provider<DeliveryBillingActivitySubcomponent.Builder>
      deliveryBillingActivitySubcomponentBuilderProvider;

  private Provider<ContactDeliveryBillingActivitySubcomponent.Builder>
      contactDeliveryBillingActivitySubcomponentBuilderProvider;

  private Provider<UnloadListActivitySubcomponent.Builder>
      unloadListActivitySubcomponentBuilderProvider;

  private Provider<UnloadActivitySubcomponent.Builder> unloadActivitySubcomponentBuilderProvider;

  private Provider<InventoryActivitySubcomponent.Builder>
      inventoryActivitySubcomponentBuilderProvider;

  private Provider<InventoryListActivitySubcomponent.Builder>
      inventoryListActivitySubcomponentBuilderProvider;

  private Provider<QueryDeliveryDetailActivitySubcomponent.Builder>
      queryDeliveryDetailActivitySubcomponentBuilderProvider;

  private Provider<SignatureActivitySubcomponent.Builder> signatureActivitySubcomponentBuilderProvider;

  private Provider<DeliverySignatureActivitySubcomponent.Builder>
      deliverySignatureActivitySubcomponentBuilderProvider;

  private Provider<PasswordUpdateActivitySubcomponent.Builder>
      passwordUpdateActivitySubcomponentBuilderProvider;

  private Provider<PlanActivitySubcomponent.Builder> planActivitySubcomponentBuilderProvider;

  private Provider<QueryDetailActivitySubcomponent.Builder>
      queryDetailActivitySubcomponentBuilderProvider;

  private Provider<NavRestaurantActivitySubcomponent.Builder>
      navRestaurantActivitySubcomponentBuilderProvider;

  private Provider<ForgetActivitySubcomponent.Builder> forgetActivitySubcomponentBuilderProvider;

  private Provider<InventoryRecordActivitySubcomponent.Builder>
      inventoryRecordActivitySubcomponentBuilderProvider;

  private Provider<PendingDetailActivitySubcomponent.Builder>
      pendingDetailActivitySubcomponentBuilderProvider;

  private Provider<TemplateActivitySubcomponent.Builder> templateActivitySubcomponentBuilderProvider;

  /**
   * The fragment builder providers start here and are keyed in fragmentInjectorMap(). The fragment
   * type for all of them is androidx.fragment.app.Fragment.
   */
  private Provider<LogisticsFragmentSubcomponent.Builder> logisticsFragmentSubcomponentBuilderProvider;

  private Provider<OtherFragmentSubcomponent.Builder> otherFragmentSubcomponentBuilderProvider;

  private Provider<QueryDeliveryFragmentSubcomponent.Builder>
      queryDeliveryFragmentSubcomponentBuilderProvider;

  private Provider<QueryLoadFragmentSubcomponent.Builder> queryLoadFragmentSubcomponentBuilderProvider;

  private Provider<QueryUnloadFragmentSubcomponent.Builder>
      queryUnloadFragmentSubcomponentBuilderProvider;

  private Provider<PendingFragmentSubcomponent.Builder> pendingFragmentSubcomponentBuilderProvider;

  private Provider<WaitDeliveryFragmentSubcomponent.Builder>
      waitDeliveryFragmentSubcomponentBuilderProvider;

  private Provider<SnapDeliveryFragmentSubcomponent.Builder>
      snapDeliveryFragmentSubcomponentBuilderProvider;

  private Provider<FinishDeliveryFragmentSubcomponent.Builder>
      finishDeliveryFragmentSubcomponentBuilderProvider;

  /**
   * Wraps the App given to application(). This is what the API client factory receives, so the
   * client is built against that instance even if inject() is later called with a different App.
   */
  private Provider<App> appProvider;

  /**
   * This provider is not wrapped in DoubleCheck, so the component does not keep a single client.
   * Each presenter factory that asks for one goes back to the module's factory. Whether APIModule
   * itself reuses an instance is decided there, not here.
   */
  private APIModule_ProvideAPIClientFactory apiClientProvider;

  /**
   * Private, so the only way in is builder().build(), which has already rejected a missing App.
   */
  private DaggerAppComponent(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Call application(...) and then build(). build() throws IllegalStateException if application
   * was never called.
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Creates a new dispatcher over a new 29-entry map on every call; nothing is cached. It runs
   * once per inject(App).
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.<Activity>newInstance(activityInjectorMap(), Collections.emptyMap());
  }

  /**
   * Also rebuilt on every call. Every activity and fragment injection below calls it, so each
   * injected activity or fragment gets its own dispatcher over the same nine bindings.
   */
  private <T> DispatchingAndroidInjector<T> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.<T>newInstance(fragmentInjectorMap(), Collections.emptyMap());
  }

  /**
   * Maps each activity class to the provider of its subcomponent builder. The dispatcher looks up
   * the exact runtime class of the instance. A subclass of a listed activity therefore does not
   * match its parent's entry and needs its own line.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      activityInjectorMap() {
    // The 29 equals the number of put calls below and is only a capacity hint for the backing map.
    // A wrong number still works, but keep it in step when activities are added or removed. Each
    // (Provider) cast is raw because a Provider of one subcomponent builder is not, under Java
    // generics, a Provider of AndroidInjector.Factory. The cast removes that check, so correctness
    // depends on each builder being the factory for the class it is paired with. A class put twice
    // would keep only the later provider.
    return MapBuilder
        .<Class<?>, Provider<AndroidInjector.Factory<?>>>
            newMapBuilder(29)
        .put(RegisterActivity.class, (Provider) registerActivitySubcomponentBuilderProvider)
        .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
        .put(QueryActivity.class, (Provider) queryActivitySubcomponentBuilderProvider)
        .put(PutActivity.class, (Provider) putActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(PutInActivity.class, (Provider) putInActivitySubcomponentBuilderProvider)
        .put(DeliveryActivity.class, (Provider) deliveryActivitySubcomponentBuilderProvider)
        .put(
            ContactDeliveryActivity.class,
            (Provider) contactDeliveryActivitySubcomponentBuilderProvider)
        .put(
            SelectGoodsActivity.class,
            (Provider) selectGoodsActivitySubcomponentBuilderProvider)
        .put(
            RestaurantDeliveryActivity.class,
            (Provider) restaurantDeliveryActivitySubcomponentBuilderProvider)
        .put(NavigationActivity.class, (Provider) navigationActivitySubcomponentBuilderProvider)
        .put(ReviewActivity.class, (Provider) reviewActivitySubcomponentBuilderProvider)
        .put(
            DeliveryBillingActivity.class,
            (Provider) deliveryBillingActivitySubcomponentBuilderProvider)
        .put(
            ContactDeliveryBillingActivity.class,
            (Provider) contactDeliveryBillingActivitySubcomponentBuilderProvider)
        .put(UnloadListActivity.class, (Provider) unloadListActivitySubcomponentBuilderProvider)
        .put(UnloadActivity.class, (Provider) unloadActivitySubcomponentBuilderProvider)
        .put(InventoryActivity.class, (Provider) inventoryActivitySubcomponentBuilderProvider)
        .put(
            InventoryListActivity.class,
            (Provider) inventoryListActivitySubcomponentBuilderProvider)
        .put(
            QueryDeliveryDetailActivity.class,
            (Provider) queryDeliveryDetailActivitySubcomponentBuilderProvider)
        .put(SignatureActivity.class, (Provider) signatureActivitySubcomponentBuilderProvider)
        .put(
            DeliverySignatureActivity.class,
            (Provider) deliverySignatureActivitySubcomponentBuilderProvider)
        .put(
            PasswordUpdateActivity.class,
            (Provider) passwordUpdateActivitySubcomponentBuilderProvider)
        .put(PlanActivity.class, (Provider) planActivitySubcomponentBuilderProvider)
        .put(
            QueryDetailActivity.class,
            (Provider) queryDetailActivitySubcomponentBuilderProvider)
        .put(
            NavRestaurantActivity.class,
            (Provider) navRestaurantActivitySubcomponentBuilderProvider)
        .put(ForgetActivity.class, (Provider) forgetActivitySubcomponentBuilderProvider)
        .put(
            InventoryRecordActivity.class,
            (Provider) inventoryRecordActivitySubcomponentBuilderProvider)
        .put(
            PendingDetailActivity.class,
            (Provider) pendingDetailActivitySubcomponentBuilderProvider)
        .put(TemplateActivity.class, (Provider) templateActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * The same scheme for the nine androidx fragment classes. This map backs both the support
   * fragment injector of every activity and the child fragment injector of every fragment. A
   * fragment listed here can therefore be injected whether it sits in an activity or inside
   * another fragment.
   */
  private Map<
          Class<?>,
          Provider<AndroidInjector.Factory<?>>>
      fragmentInjectorMap() {
    // The 9 equals the put calls below. Raise it together with any new fragment entry; the raw
    // casts carry the same pairing rule as the activity map.
    return MapBuilder
        .<Class<?>,
            Provider<AndroidInjector.Factory<?>>>
                newMapBuilder(9)
        .put(LogisticsFragment.class, (Provider) logisticsFragmentSubcomponentBuilderProvider)
        .put(OtherFragment.class, (Provider) otherFragmentSubcomponentBuilderProvider)
        .put(QueryDeliveryFragment.class, (Provider) queryDeliveryFragmentSubcomponentBuilderProvider)
        .put(QueryLoadFragment.class, (Provider) queryLoadFragmentSubcomponentBuilderProvider)
        .put(QueryUnloadFragment.class, (Provider) queryUnloadFragmentSubcomponentBuilderProvider)
        .put(PendingFragment.class, (Provider) pendingFragmentSubcomponentBuilderProvider)
        .put(
            WaitDeliveryFragment.class,
            (Provider) waitDeliveryFragmentSubcomponentBuilderProvider)
        .put(
            SnapDeliveryFragment.class,
            (Provider) snapDeliveryFragmentSubcomponentBuilderProvider)
        .put(
            FinishDeliveryFragment.class,
            (Provider) finishDeliveryFragmentSubcomponentBuilderProvider)
        .build();
  }

  /**
   * Assigns every field of the root. The builder providers create nothing until get() is called,
   * so their order among themselves does not matter. appProvider must be assigned before
   * apiClientProvider, because the client factory captures the provider object passed to it and
   * would otherwise capture null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    // Each get() returns a new builder instead of a shared one. A builder holds the activity
    // passed to seedInstance, so sharing one would let one activity's instance reach another's
    // subcomponent. A fresh builder also means a fresh subcomponent, and so a fresh presenter, for
    // every activity instance.
    this.registerActivitySubcomponentBuilderProvider =
        new Provider<RegisterActivitySubcomponent.Builder>() {
          @Override
          public RegisterActivitySubcomponent.Builder get() {
            return new RegisterSubcomponentBuilder();
          }
        };
    this.loginActivitySubcomponentBuilderProvider =
        new Provider<LoginActivitySubcomponent.Builder>() {
          @Override
          public LoginActivitySubcomponent.Builder get() {
            return new LoginSubcomponentBuilder();
          }
        };
    this.queryActivitySubcomponentBuilderProvider =
        new Provider<QueryActivitySubcomponent.Builder>() {
          @Override
          public QueryActivitySubcomponent.Builder get() {
            return new QuerySubcomponentBuilder();
          }
        };
    this.putActivitySubcomponentBuilderProvider =
        new Provider<PutActivitySubcomponent.Builder>() {
          @Override
          public PutActivitySubcomponent.Builder get() {
            return new PutSubcomponentBuilder();
          }
        };
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivitySubcomponent.Builder get() {
            return new MainSubcomponentBuilder();
          }
        };
    this.putInActivitySubcomponentBuilderProvider =
        new Provider<PutInActivitySubcomponent.Builder>() {
          @Override
          public PutInActivitySubcomponent.Builder get() {
            return new PutInSubcomponentBuilder();
          }
        };
    this.deliveryActivitySubcomponentBuilderProvider =
        new Provider<DeliveryActivitySubcomponent.Builder>() {
          @Override
          public DeliveryActivitySubcomponent.Builder get() {
            return new DeliverySubcomponentBuilder();
          }
        };
    this.contactDeliveryActivitySubcomponentBuilderProvider =
        new Provider<ContactDeliveryActivitySubcomponent.Builder>() {
          @Override
          public ContactDeliveryActivitySubcomponent.Builder get() {
            return new ContactDeliverySubcomponentBuilder();
          }
        };
    this.selectGoodsActivitySubcomponentBuilderProvider =
        new Provider<SelectGoodsActivitySubcomponent.Builder>() {
          @Override
          public SelectGoodsActivitySubcomponent.Builder get() {
            return new SelectGoodsSubcomponentBuilder();
          }
        };
    // The builder behind this provider yields a subcomponent with no presenter; see
    // RestaurantDeliverySubcomponentImpl.
    this.restaurantDeliveryActivitySubcomponentBuilderProvider =
        new Provider<RestaurantDeliveryActivitySubcomponent.Builder>() {
          @Override
          public RestaurantDeliveryActivitySubcomponent.Builder get() {
            return new RestaurantDeliverySubcomponentBuilder();
          }
        };
    this.navigationActivitySubcomponentBuilderProvider =
        new Provider<NavigationActivitySubcomponent.Builder>() {
          @Override
          public NavigationActivitySubcomponent.Builder get() {
            return new NavigationSubcomponentBuilder();
          }
        };
    this.reviewActivitySubcomponentBuilderProvider =
        new Provider<ReviewActivitySubcomponent.Builder>() {
          @Override
          public ReviewActivitySubcomponent.Builder get() {
            return new ReviewSubcomponentBuilder();
          }
        };
    this.deliveryBillingActivitySubcomponentBuilderProvider =
        new Provider<DeliveryBillingActivitySubcomponent.Builder>() {
          @Override
          public DeliveryBillingActivitySubcomponent.Builder get() {
            return new DeliveryBillingSubcomponentBuilder();
          }
        };
    this.contactDeliveryBillingActivitySubcomponentBuilderProvider =
        new Provider<ContactDeliveryBillingActivitySubcomponent.Builder>() {
          @Override
          public ContactDeliveryBillingActivitySubcomponent.Builder get() {
            return new ContactDeliveryBillingSubcomponentBuilder();
          }
        };
    this.unloadListActivitySubcomponentBuilderProvider =
        new Provider<UnloadListActivitySubcomponent.Builder>() {
          @Override
          public UnloadListActivitySubcomponent.Builder get() {
            return new UnloadListSubcomponentBuilder();
          }
        };
    this.unloadActivitySubcomponentBuilderProvider =
        new Provider<UnloadActivitySubcomponent.Builder>() {
          @Override
          public UnloadActivitySubcomponent.Builder get() {
            return new UnloadSubcomponentBuilder();
          }
        };
    // The field and the map key are named after InventoryActivity, but the builder class is
    // InventoryDetailSubcomponentBuilder. Search for both names when changing this binding.
    this.inventoryActivitySubcomponentBuilderProvider =
        new Provider<InventoryActivitySubcomponent.Builder>() {
          @Override
          public InventoryActivitySubcomponent.Builder get() {
            return new InventoryDetailSubcomponentBuilder();
          }
        };
    this.inventoryListActivitySubcomponentBuilderProvider =
        new Provider<InventoryListActivitySubcomponent.Builder>() {
          @Override
          public InventoryListActivitySubcomponent.Builder get() {
            return new InventoryListSubcomponentBuilder();
          }
        };
    this.queryDeliveryDetailActivitySubcomponentBuilderProvider =
        new Provider<QueryDeliveryDetailActivitySubcomponent.Builder>() {
          @Override
          public QueryDeliveryDetailActivitySubcomponent.Builder get() {
            return new QueryDeliveryDetailSubcomponentBuilder();
          }
        };
    this.signatureActivitySubcomponentBuilderProvider =
        new Provider<SignatureActivitySubcomponent.Builder>() {
          @Override
          public SignatureActivitySubcomponent.Builder get() {
            return new SignatureSubcomponentBuilder();
          }
        };
    this.deliverySignatureActivitySubcomponentBuilderProvider =
        new Provider<DeliverySignatureActivitySubcomponent.Builder>() {
          @Override
          public DeliverySignatureActivitySubcomponent.Builder get() {
            return new DeliverySignatureSubcomponentBuilder();
          }
        };
    this.passwordUpdateActivitySubcomponentBuilderProvider =
        new Provider<PasswordUpdateActivitySubcomponent.Builder>() {
          @Override
          public PasswordUpdateActivitySubcomponent.Builder get() {
            return new PasswordUpdateSubcomponentBuilder();
          }
        };
    this.planActivitySubcomponentBuilderProvider =
        new Provider<PlanActivitySubcomponent.Builder>() {
          @Override
          public PlanActivitySubcomponent.Builder get() {
            return new PlanSubcomponentBuilder();
          }
        };
    this.queryDetailActivitySubcomponentBuilderProvider =
        new Provider<QueryDetailActivitySubcomponent.Builder>() {
          @Override
          public QueryDetailActivitySubcomponent.Builder get() {
            return new QueryDetailSubcomponentBuilder();
          }
        };
    this.navRestaurantActivitySubcomponentBuilderProvider =
        new Provider<NavRestaurantActivitySubcomponent.Builder>() {
          @Override
          public NavRestaurantActivitySubcomponent.Builder get() {
            return new NavRestaurantSubcomponentBuilder();
          }
        };
    this.forgetActivitySubcomponentBuilderProvider =
        new Provider<ForgetActivitySubcomponent.Builder>() {
          @Override
          public ForgetActivitySubcomponent.Builder get() {
            return new ForgetSubcomponentBuilder();
          }
        };
    this.inventoryRecordActivitySubcomponentBuilderProvider =
        new Provider<InventoryRecordActivitySubcomponent.Builder>() {
          @Override
          public InventoryRecordActivitySubcomponent.Builder get() {
            return new InventoryRecordSubcomponentBuilder();
          }
        };
    this.pendingDetailActivitySubcomponentBuilderProvider =
        new Provider<PendingDetailActivitySubcomponent.Builder>() {
          @Override
          public PendingDetailActivitySubcomponent.Builder get() {
            return new PendingDetailSubcomponentBuilder();
          }
        };
    this.templateActivitySubcomponentBuilderProvider =
        new Provider<TemplateActivitySubcomponent.Builder>() {
          @Override
          public TemplateActivitySubcomponent.Builder get() {
            return new TemplateSubcomponentBuilder();
          }
        };
    // Fragment builders follow the same one-builder-per-get() rule, so each fragment instance gets
    // its own subcomponent and presenter.
    this.logisticsFragmentSubcomponentBuilderProvider =
        new Provider<LogisticsFragmentSubcomponent.Builder>() {
          @Override
          public LogisticsFragmentSubcomponent.Builder get() {
            return new LogisticsSubcomponentBuilder();
          }
        };
    this.otherFragmentSubcomponentBuilderProvider =
        new Provider<OtherFragmentSubcomponent.Builder>() {
          @Override
          public OtherFragmentSubcomponent.Builder get() {
            return new OtherSubcomponentBuilder();
          }
        };
    this.queryDeliveryFragmentSubcomponentBuilderProvider =
        new Provider<QueryDeliveryFragmentSubcomponent.Builder>() {
          @Override
          public QueryDeliveryFragmentSubcomponent.Builder get() {
            return new QueryDeliveryFragmentSubcomponentBuilder();
          }
        };
    this.queryLoadFragmentSubcomponentBuilderProvider =
        new Provider<QueryLoadFragmentSubcomponent.Builder>() {
          @Override
          public QueryLoadFragmentSubcomponent.Builder get() {
            return new QueryLoadFragmentSubcomponentBuilder();
          }
        };
    this.queryUnloadFragmentSubcomponentBuilderProvider =
        new Provider<QueryUnloadFragmentSubcomponent.Builder>() {
          @Override
          public QueryUnloadFragmentSubcomponent.Builder get() {
            return new QueryUnloadFragmentSubcomponentBuilder();
          }
        };
    this.pendingFragmentSubcomponentBuilderProvider =
        new Provider<PendingFragmentSubcomponent.Builder>() {
          @Override
          public PendingFragmentSubcomponent.Builder get() {
            return new PendingFragmentSubcomponentBuilder();
          }
        };
    this.waitDeliveryFragmentSubcomponentBuilderProvider =
        new Provider<WaitDeliveryFragmentSubcomponent.Builder>() {
          @Override
          public WaitDeliveryFragmentSubcomponent.Builder get() {
            return new WaitDeliveryFragmentSubcomponentBuilder();
          }
        };
    this.snapDeliveryFragmentSubcomponentBuilderProvider =
        new Provider<SnapDeliveryFragmentSubcomponent.Builder>() {
          @Override
          public SnapDeliveryFragmentSubcomponent.Builder get() {
            return new SnapDeliveryFragmentSubcomponentBuilder();
          }
        };
    this.finishDeliveryFragmentSubcomponentBuilderProvider =
        new Provider<FinishDeliveryFragmentSubcomponent.Builder>() {
          @Override
          public FinishDeliveryFragmentSubcomponent.Builder get() {
            return new FinishDeliveryFragmentSubcomponentBuilder();
          }
        };
    // builder.app is non-null here because build() throws before construction when it is missing.
    // InstanceFactory returns this same App on every get().
    this.appProvider = InstanceFactory.create(builder.app);
    // builder.apiModule is never null here, because build() substitutes a new APIModule.
    this.apiClientProvider = APIModule_ProvideAPIClientFactory.create(builder.apiModule, appProvider);
  }

  /**
   * This must run before any activity or fragment asks for injection. It is what gives the app its
   * dispatchers.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Passes both dispatchers to AppInjection, activities first and then fragments. The instance
   * here is only the injection target. The App that feeds the API client is the one given to
   * application().
   */
  private App injectApp(App instance) {
    AppInjection.injectActivities(instance, activityInjector());
    AppInjection.injectFragments(instance, fragmentInjector());
    return instance;
  }

  /**
   * Static because it exists before any component instance. It is the only way to obtain a
   * DaggerAppComponent.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private APIModule apiModule;

    private App app;

    /**
     * Only application(...) sets a field, so apiModule always arrives null and a default APIModule
     * is always created. A missing App still fails before any component state is built. The
     * message reads like "com.valbetec.App must be set".
     */
    @Override
    public AppComponent build() {
      if (apiModule == null) {
        this.apiModule = new APIModule();
      }
      if (app == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null App fails right here with a NullPointerException from checkNotNull instead of waiting
     * for build(). Calling it twice keeps the later App.
     */
    @Override
    public AppComponentBuilder application(App app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }
  }

  /**
   * Builder for one RegisterActivity injection. It is an inner class rather than a static one, so
   * the subcomponent it builds can reach the component's API client provider and fragment map.
   * registerActivitySubcomponentBuilderProvider hands out a new one per injection.
   */
  private final class RegisterSubcomponentBuilder extends RegisterActivitySubcomponent.Builder {
    private RegisterActivity activity;

    /**
     * A null activity fails here with a NullPointerException. Calling it again replaces the held
     * activity.
     */
    @Override
    public void seedInstance(RegisterActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    /**
     * Throws IllegalStateException, naming the class, if seedInstance was never called, e.g.
     * "com.valbetec.module.user.register.RegisterActivity must be set".
     */
    @Override
    public RegisterActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(RegisterActivity.class.getCanonicalName() + " must be set");
      }
      return new RegisterSubcomponentImpl(this);
    }
  }

  /**
   * Graph for a single RegisterActivity. The activity serves as the RegisterContract.View, and the
   * presenter is built from that view and the shared API client provider.
   */
  private final class RegisterSubcomponentImpl implements RegisterActivitySubcomponent {
    private Provider<RegisterActivity> activityProvider;

    private Provider<RegisterContract.View> viewProvider;

    private RegisterPresenterFactory presenterFactory;

    private Provider<RegisterContract.Presenter> presenterProvider;

    private RegisterSubcomponentImpl(RegisterSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The order matters here. Each provider is built from the one before it, so activityProvider
     * must exist before viewProvider, and viewProvider before the presenter factory that captures
     * it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RegisterSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // The cast is raw because Provider<RegisterActivity> is not a
      // Provider<RegisterContract.View> in Java generics. It holds only while RegisterActivity
      // implements that view contract; otherwise a ClassCastException appears when the presenter
      // factory reads the view. DoubleCheck returns the same activity on every call.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          RegisterPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      // DoubleCheck memoizes the presenter. The first get() runs the factory and later calls
      // return the same object. This subcomponent serves one activity, so that means one presenter
      // per RegisterActivity instance.
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * Sets the fragment injector and then the presenter. The presenterProvider.get() here is the
     * first call, so this is where the presenter is constructed, with this activity as its view.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      // Support fragments inside this activity resolve through the nine-entry app fragment map,
      // built fresh for this call.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      RegisterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    /**
     * Reached once per activity instance, through the app's activity dispatcher entry for
     * RegisterActivity.
     */
    @Override
    public void inject(RegisterActivity activity) {
      injectRegisterActivity(activity);
    }
  }

  /**
   * Builder for one LoginActivity injection. It has the same null and missing-instance rules as
   * the register builder.
   */
  private final class LoginSubcomponentBuilder extends LoginActivitySubcomponent.Builder {
    private LoginActivity activity;

    @Override
    public void seedInstance(LoginActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public LoginActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one LoginActivity, acting as LoginContract.View. Its single memoized presenter comes
   * from LoginPresenterFactory and the shared API client provider.
   */
  private final class LoginSubcomponentImpl implements LoginActivitySubcomponent {
    private Provider<LoginActivity> activityProvider;

    private Provider<LoginContract.View> viewProvider;

    private LoginPresenterFactory presenterFactory;

    private Provider<LoginContract.Presenter> presenterProvider;

    private LoginSubcomponentImpl(LoginSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LoginSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // This raw cast relies on LoginActivity implementing LoginContract.View.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          LoginPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * The presenter is created here, on the first get(), after the fragment injector is in
     * place.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      LoginInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }
  }

  /**
   * Builder for QueryActivity. The instance it checks for null and presence is never read
   * afterwards, because QuerySubcomponentImpl ignores its builder.
   */
  private final class QuerySubcomponentBuilder extends QueryActivitySubcomponent.Builder {
    private QueryActivity activity;

    @Override
    public void seedInstance(QueryActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public QueryActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(QueryActivity.class.getCanonicalName() + " must be set");
      }
      return new QuerySubcomponentImpl(this);
    }
  }

  /**
   * Unlike most activity subcomponents, this one has no view binding and no presenter. The
   * constructor takes the builder only to match the pattern and stores nothing. Injection sets
   * just the fragment injector.
   */
  private final class QuerySubcomponentImpl implements QueryActivitySubcomponent {
    private QuerySubcomponentImpl(QuerySubcomponentBuilder builder) {}

    private QueryActivity injectQueryActivity(QueryActivity instance) {
      // This support injector is what allows QueryDeliveryFragment, QueryLoadFragment and
      // QueryUnloadFragment, all bound in the app map, to be injected when placed in this
      // activity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      return instance;
    }

    @Override
    public void inject(QueryActivity activity) {
      injectQueryActivity(activity);
    }
  }

  /**
   * Builder for one PutActivity injection. It has the usual null and missing-instance rules.
   */
  private final class PutSubcomponentBuilder extends PutActivitySubcomponent.Builder {
    private PutActivity activity;

    @Override
    public void seedInstance(PutActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public PutActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(PutActivity.class.getCanonicalName() + " must be set");
      }
      return new PutSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one PutActivity as PutContract.View, with a presenter memoized for that activity.
   */
  private final class PutSubcomponentImpl implements PutActivitySubcomponent {
    private Provider<PutActivity> activityProvider;

    private Provider<PutContract.View> viewProvider;

    private PutPresenterFactory presenterFactory;

    private Provider<PutContract.Presenter> presenterProvider;

    private PutSubcomponentImpl(PutSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PutSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // This raw cast relies on PutActivity implementing PutContract.View.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          PutPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * The presenter is set through PutPresenterInjector, and this is its first and only
     * construction for this activity.
     */
    private PutActivity injectPutActivity(PutActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      PutPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(PutActivity activity) {
      injectPutActivity(activity);
    }
  }

  /**
   * Builder for MainActivity. A fresh instance is created for each injection.
   */
  private final class MainSubcomponentBuilder extends MainActivitySubcomponent.Builder {
    private MainActivity activity;

    @Override
    public void seedInstance(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public MainActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one MainActivity as MainContract.View. Its presenter comes from MainPresenterFactory
   * and is shared only within this activity instance.
   */
  private final class MainSubcomponentImpl implements MainActivitySubcomponent {
    private Provider<MainActivity> activityProvider;

    private Provider<MainContract.View> viewProvider;

    private MainPresenterFactory presenterFactory;

    private Provider<MainContract.Presenter> presenterProvider;

    private MainSubcomponentImpl(MainSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          MainPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * MainActivityInjector receives the memoized presenter. Fragments hosted here use the app-wide
     * fragment map.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      MainActivityInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }
  }

  /**
   * Builder for PutInActivity, held in the put.loading package. It throws IllegalStateException if
   * it is built without an instance.
   */
  private final class PutInSubcomponentBuilder extends PutInActivitySubcomponent.Builder {
    private PutInActivity activity;

    @Override
    public void seedInstance(PutInActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public PutInActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(PutInActivity.class.getCanonicalName() + " must be set");
      }
      return new PutInSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one PutInActivity as PutInContract.View. The presenter is built on first access and
   * kept for this activity.
   */
  private final class PutInSubcomponentImpl implements PutInActivitySubcomponent {
    private Provider<PutInActivity> activityProvider;

    private Provider<PutInContract.View> viewProvider;

    private PutInPresenterFactory presenterFactory;

    private Provider<PutInContract.Presenter> presenterProvider;

    private PutInSubcomponentImpl(PutInSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PutInSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // This raw cast relies on PutInActivity implementing PutInContract.View.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          PutInPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private PutInActivity injectPutInActivity(PutInActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      PutInPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(PutInActivity activity) {
      injectPutInActivity(activity);
    }
  }

  /**
   * Builder for DeliveryActivity. A null instance fails in seedInstance and a missing one fails in
   * build.
   */
  private final class DeliverySubcomponentBuilder extends DeliveryActivitySubcomponent.Builder {
    private DeliveryActivity activity;

    @Override
    public void seedInstance(DeliveryActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public DeliveryActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(DeliveryActivity.class.getCanonicalName() + " must be set");
      }
      return new DeliverySubcomponentImpl(this);
    }
  }

  /**
   * Graph for one DeliveryActivity as DeliveryContract.View. The presenter is memoized per
   * activity.
   */
  private final class DeliverySubcomponentImpl implements DeliveryActivitySubcomponent {
    private Provider<DeliveryActivity> activityProvider;

    private Provider<DeliveryContract.View> viewProvider;

    private DeliveryPresenterFactory presenterFactory;

    private Provider<DeliveryContract.Presenter> presenterProvider;

    private DeliverySubcomponentImpl(DeliverySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DeliverySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          DeliveryPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * This activity's presenter is set through DeliveryActivityMembersInjector. That naming
     * differs from most neighbours, which use a plain *Injector class.
     */
    private DeliveryActivity injectDeliveryActivity(DeliveryActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      DeliveryActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(DeliveryActivity activity) {
      injectDeliveryActivity(activity);
    }
  }

  /**
   * Builder for ContactDeliveryActivity. It follows the same rules as the other activity builders.
   */
  private final class ContactDeliverySubcomponentBuilder
      extends ContactDeliveryActivitySubcomponent.Builder {
    private ContactDeliveryActivity activity;

    @Override
    public void seedInstance(ContactDeliveryActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ContactDeliveryActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            ContactDeliveryActivity.class.getCanonicalName() + " must be set");
      }
      return new ContactDeliverySubcomponentImpl(this);
    }
  }

  /**
   * Graph for one ContactDeliveryActivity as ContactDeliveryContract.View, with a presenter held
   * for that activity only.
   */
  private final class ContactDeliverySubcomponentImpl implements ContactDeliveryActivitySubcomponent {
    private Provider<ContactDeliveryActivity> activityProvider;

    private Provider<ContactDeliveryContract.View> viewProvider;

    private ContactDeliveryPresenterFactory presenterFactory;

    private Provider<ContactDeliveryContract.Presenter> presenterProvider;

    private ContactDeliverySubcomponentImpl(ContactDeliverySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ContactDeliverySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          ContactDeliveryPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * This one also uses a *MembersInjector class for the presenter. As everywhere here, the
     * presenter is created on the first get().
     */
    private ContactDeliveryActivity injectContactDeliveryActivity(ContactDeliveryActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      ContactDeliveryActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(ContactDeliveryActivity activity) {
      injectContactDeliveryActivity(activity);
    }
  }

  /**
   * Builder for SelectGoodsActivity. The activity must be seeded before build().
   */
  private final class SelectGoodsSubcomponentBuilder
      extends SelectGoodsActivitySubcomponent.Builder {
    private SelectGoodsActivity activity;

    @Override
    public void seedInstance(SelectGoodsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public SelectGoodsActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            SelectGoodsActivity.class.getCanonicalName() + " must be set");
      }
      return new SelectGoodsSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one SelectGoodsActivity as SelectGoodsContract.View. SelectGoodsPresenterFactory
   * builds the presenter once per activity.
   */
  private final class SelectGoodsSubcomponentImpl implements SelectGoodsActivitySubcomponent {
    private Provider<SelectGoodsActivity> activityProvider;

    private Provider<SelectGoodsContract.View> viewProvider;

    private SelectGoodsPresenterFactory presenterFactory;

    private Provider<SelectGoodsContract.Presenter> presenterProvider;

    private SelectGoodsSubcomponentImpl(SelectGoodsSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SelectGoodsSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // This raw cast relies on SelectGoodsActivity implementing SelectGoodsContract.View.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          SelectGoodsPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private SelectGoodsActivity injectSelectGoodsActivity(SelectGoodsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      SelectGoodsInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(SelectGoodsActivity activity) {
      injectSelectGoodsActivity(activity);
    }
  }

  /**
   * Builder for RestaurantDeliveryActivity. The seeded instance is validated, but
   * RestaurantDeliverySubcomponentImpl never reads it.
   */
  private final class RestaurantDeliverySubcomponentBuilder
      extends RestaurantDeliveryActivitySubcomponent.Builder {
    private RestaurantDeliveryActivity activity;

    @Override
    public void seedInstance(RestaurantDeliveryActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public RestaurantDeliveryActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            RestaurantDeliveryActivity.class.getCanonicalName() + " must be set");
      }
      return new RestaurantDeliverySubcomponentImpl(this);
    }
  }

  /**
   * The second activity subcomponent with no presenter. The constructor ignores its builder, and
   * injection sets only the fragment injector.
   */
  private final class RestaurantDeliverySubcomponentImpl
      implements RestaurantDeliveryActivitySubcomponent {
    private RestaurantDeliverySubcomponentImpl(RestaurantDeliverySubcomponentBuilder builder) {}

    private RestaurantDeliveryActivity injectRestaurantDeliveryActivity(
        RestaurantDeliveryActivity instance) {
      // This support injector lets WaitDeliveryFragment, SnapDeliveryFragment and
      // FinishDeliveryFragment, which are bound in the app map, be injected when placed in this
      // activity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      return instance;
    }

    @Override
    public void inject(RestaurantDeliveryActivity activity) {
      injectRestaurantDeliveryActivity(activity);
    }
  }

  /**
   * Builder for NavigationActivity. A fresh instance comes from the provider for each injection.
   */
  private final class NavigationSubcomponentBuilder
      extends NavigationActivitySubcomponent.Builder {
    private NavigationActivity activity;

    @Override
    public void seedInstance(NavigationActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public NavigationActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            NavigationActivity.class.getCanonicalName() + " must be set");
      }
      return new NavigationSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one NavigationActivity as NavigationContract.View. The presenter is memoized for
   * that instance.
   */
  private final class NavigationSubcomponentImpl implements NavigationActivitySubcomponent {
    private Provider<NavigationActivity> activityProvider;

    private Provider<NavigationContract.View> viewProvider;

    private NavigationPresenterFactory presenterFactory;

    private Provider<NavigationContract.Presenter> presenterProvider;

    private NavigationSubcomponentImpl(NavigationSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NavigationSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // This raw cast relies on NavigationActivity implementing NavigationContract.View.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          NavigationPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      NavigationActivityInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(NavigationActivity activity) {
      injectNavigationActivity(activity);
    }
  }

  /**
   * Builder for ReviewActivity, held in the put.review package.
   */
  private final class ReviewSubcomponentBuilder extends ReviewActivitySubcomponent.Builder {
    private ReviewActivity activity;

    @Override
    public void seedInstance(ReviewActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ReviewActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ReviewActivity.class.getCanonicalName() + " must be set");
      }
      return new ReviewSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one ReviewActivity as ReviewContract.View. The presenter is created on first access
   * in injectReviewActivity.
   */
  private final class ReviewSubcomponentImpl implements ReviewActivitySubcomponent {
    private Provider<ReviewActivity> activityProvider;

    private Provider<ReviewContract.View> viewProvider;

    private ReviewPresenterFactory presenterFactory;

    private Provider<ReviewContract.Presenter> presenterProvider;

    private ReviewSubcomponentImpl(ReviewSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ReviewSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          ReviewPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private ReviewActivity injectReviewActivity(ReviewActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      ReviewPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(ReviewActivity activity) {
      injectReviewActivity(activity);
    }
  }

  /**
   * Builder for DeliveryBillingActivity. build() names the class in its IllegalStateException.
   */
  private final class DeliveryBillingSubcomponentBuilder
      extends DeliveryBillingActivitySubcomponent.Builder {
    private DeliveryBillingActivity activity;

    @Override
    public void seedInstance(DeliveryBillingActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public DeliveryBillingActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            DeliveryBillingActivity.class.getCanonicalName() + " must be set");
      }
      return new DeliveryBillingSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one DeliveryBillingActivity as DeliveryBillingContract.View, with one presenter per
   * activity instance.
   */
  private final class DeliveryBillingSubcomponentImpl implements DeliveryBillingActivitySubcomponent {
    private Provider<DeliveryBillingActivity> activityProvider;

    private Provider<DeliveryBillingContract.View> viewProvider;

    private DeliveryBillingPresenterFactory presenterFactory;

    private Provider<DeliveryBillingContract.Presenter> presenterProvider;

    private DeliveryBillingSubcomponentImpl(DeliveryBillingSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DeliveryBillingSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // This raw cast relies on DeliveryBillingActivity implementing DeliveryBillingContract.View.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          DeliveryBillingPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private DeliveryBillingActivity injectDeliveryBillingActivity(
        DeliveryBillingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      DeliveryBillingActivityInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(DeliveryBillingActivity activity) {
      injectDeliveryBillingActivity(activity);
    }
  }

  /**
   * Builder for ContactDeliveryBillingActivity. It has the same seed-then-build rule as the other
   * builders.
   */
  private final class ContactDeliveryBillingSubcomponentBuilder
      extends ContactDeliveryBillingActivitySubcomponent.Builder {
    private ContactDeliveryBillingActivity activity;

    @Override
    public void seedInstance(ContactDeliveryBillingActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ContactDeliveryBillingActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            ContactDeliveryBillingActivity.class.getCanonicalName() + " must be set");
      }
      return new ContactDeliveryBillingSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one ContactDeliveryBillingActivity as its contract's View. The presenter is memoized
   * per activity.
   */
  private final class ContactDeliveryBillingSubcomponentImpl
      implements ContactDeliveryBillingActivitySubcomponent {
    private Provider<ContactDeliveryBillingActivity> activityProvider;

    private Provider<ContactDeliveryBillingContract.View> viewProvider;

    private ContactDeliveryBillingPresenterFactory presenterFactory;

    private Provider<ContactDeliveryBillingContract.Presenter> presenterProvider;

    private ContactDeliveryBillingSubcomponentImpl(ContactDeliveryBillingSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ContactDeliveryBillingSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          ContactDeliveryBillingPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private ContactDeliveryBillingActivity injectContactDeliveryBillingActivity(
        ContactDeliveryBillingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      ContactDeliveryBillingActivityInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(ContactDeliveryBillingActivity activity) {
      injectContactDeliveryBillingActivity(activity);
    }
  }

  /**
   * Builder for UnloadListActivity. It rejects null at seed time.
   */
  private final class UnloadListSubcomponentBuilder
      extends UnloadListActivitySubcomponent.Builder {
    private UnloadListActivity activity;

    @Override
    public void seedInstance(UnloadListActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public UnloadListActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            UnloadListActivity.class.getCanonicalName() + " must be set");
      }
      return new UnloadListSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one UnloadListActivity as UnloadListContract.View. UnloadListPresenterFactory builds
   * its presenter once.
   */
  private final class UnloadListSubcomponentImpl implements UnloadListActivitySubcomponent {
    private Provider<UnloadListActivity> activityProvider;

    private Provider<UnloadListContract.View> viewProvider;

    private UnloadListPresenterFactory presenterFactory;

    private Provider<UnloadListContract.Presenter> presenterProvider;

    private UnloadListSubcomponentImpl(UnloadListSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final UnloadListSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          UnloadListPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private UnloadListActivity injectUnloadListActivity(UnloadListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      UnloadListInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(UnloadListActivity activity) {
      injectUnloadListActivity(activity);
    }
  }

  /**
   * Builder for UnloadActivity, held in the unload.detail package.
   */
  private final class UnloadSubcomponentBuilder extends UnloadActivitySubcomponent.Builder {
    private UnloadActivity activity;

    @Override
    public void seedInstance(UnloadActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public UnloadActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(UnloadActivity.class.getCanonicalName() + " must be set");
      }
      return new UnloadSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one UnloadActivity as UnloadContract.View. The presenter is shared only within that
   * activity.
   */
  private final class UnloadSubcomponentImpl implements UnloadActivitySubcomponent {
    private Provider<UnloadActivity> activityProvider;

    private Provider<UnloadContract.View> viewProvider;

    private UnloadPresenterFactory presenterFactory;

    private Provider<UnloadContract.Presenter> presenterProvider;

    private UnloadSubcomponentImpl(UnloadSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final UnloadSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // This raw cast relies on UnloadActivity implementing UnloadContract.View.
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          UnloadPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private UnloadActivity injectUnloadActivity(UnloadActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      UnloadInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(UnloadActivity activity) {
      injectUnloadActivity(activity);
    }
  }

  /**
   * Builder registered under InventoryActivity despite its Detail name.
   */
  private final class InventoryDetailSubcomponentBuilder extends InventoryActivitySubcomponent.Builder {
    private InventoryActivity activity;

    @Override
    public void seedInstance(InventoryActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public InventoryActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(InventoryActivity.class.getCanonicalName() + " must be set");
      }
      return new InventoryDetailSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one InventoryActivity as InventoryContract.View. The presenter is memoized per
   * activity.
   */
  private final class InventoryDetailSubcomponentImpl implements InventoryActivitySubcomponent {
    private Provider<InventoryActivity> activityProvider;

    private Provider<InventoryContract.View> viewProvider;

    private InventoryPresenterFactory presenterFactory;

    private Provider<InventoryContract.Presenter> presenterProvider;

    private InventoryDetailSubcomponentImpl(InventoryDetailSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InventoryDetailSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          InventoryPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private InventoryActivity injectInventoryActivity(InventoryActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      InventoryActivityInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(InventoryActivity activity) {
      injectInventoryActivity(activity);
    }
  }

  /**
   * Builder for InventoryListActivity. A missing instance fails in build.
   */
  private final class InventoryListSubcomponentBuilder extends InventoryListActivitySubcomponent.Builder {
    private InventoryListActivity activity;

    @Override
    public void seedInstance(InventoryListActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public InventoryListActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(InventoryListActivity.class.getCanonicalName() + " must be set");
      }
      return new InventoryListSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one InventoryListActivity as InventoryListContract.View, with the presenter created
   * on first access.
   */
  private final class InventoryListSubcomponentImpl implements InventoryListActivitySubcomponent {
    private Provider<InventoryListActivity> activityProvider;

    private Provider<InventoryListContract.View> viewProvider;

    private InventoryListPresenterFactory presenterFactory;

    private Provider<InventoryListContract.Presenter> presenterProvider;

    private InventoryListSubcomponentImpl(InventoryListSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InventoryListSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          InventoryListPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private InventoryListActivity injectInventoryListActivity(InventoryListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      InventoryListActivityInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(InventoryListActivity activity) {
      injectInventoryListActivity(activity);
    }
  }

  /**
   * Builder for QueryDeliveryDetailActivity. It has the usual null and missing-instance rules.
   */
  private final class QueryDeliveryDetailSubcomponentBuilder
      extends QueryDeliveryDetailActivitySubcomponent.Builder {
    private QueryDeliveryDetailActivity activity;

    @Override
    public void seedInstance(QueryDeliveryDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public QueryDeliveryDetailActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            QueryDeliveryDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new QueryDeliveryDetailSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one QueryDeliveryDetailActivity as its contract's View. The presenter is built once
   * for that activity.
   */
  private final class QueryDeliveryDetailSubcomponentImpl
      implements QueryDeliveryDetailActivitySubcomponent {
    private Provider<QueryDeliveryDetailActivity> activityProvider;

    private Provider<QueryDeliveryDetailContract.View> viewProvider;

    private QueryDeliveryDetailPresenterFactory presenterFactory;

    private Provider<QueryDeliveryDetailContract.Presenter> presenterProvider;

    private QueryDeliveryDetailSubcomponentImpl(QueryDeliveryDetailSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final QueryDeliveryDetailSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          QueryDeliveryDetailPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private QueryDeliveryDetailActivity injectQueryDeliveryDetailActivity(
        QueryDeliveryDetailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      QueryDeliveryDetailPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(QueryDeliveryDetailActivity activity) {
      injectQueryDeliveryDetailActivity(activity);
    }
  }

  /**
   * Builder for SignatureActivity.
   */
  private final class SignatureSubcomponentBuilder extends SignatureActivitySubcomponent.Builder {
    private SignatureActivity activity;

    @Override
    public void seedInstance(SignatureActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public SignatureActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SignatureActivity.class.getCanonicalName() + " must be set");
      }
      return new SignatureSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one SignatureActivity as SignatureContract.View. SignaturePresenterFactory builds
   * the presenter once per instance.
   */
  private final class SignatureSubcomponentImpl implements SignatureActivitySubcomponent {
    private Provider<SignatureActivity> activityProvider;

    private Provider<SignatureContract.View> viewProvider;

    private SignaturePresenterFactory presenterFactory;

    private Provider<SignatureContract.Presenter> presenterProvider;

    private SignatureSubcomponentImpl(SignatureSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SignatureSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          SignaturePresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private SignatureActivity injectSignatureActivity(SignatureActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      SignatureInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(SignatureActivity activity) {
      injectSignatureActivity(activity);
    }
  }

  /**
   * Builder for DeliverySignatureActivity, held in the signature.delivery package.
   */
  private final class DeliverySignatureSubcomponentBuilder
      extends DeliverySignatureActivitySubcomponent.Builder {
    private DeliverySignatureActivity activity;

    @Override
    public void seedInstance(DeliverySignatureActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public DeliverySignatureActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            DeliverySignatureActivity.class.getCanonicalName() + " must be set");
      }
      return new DeliverySignatureSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one DeliverySignatureActivity as DeliverySignatureContract.View, with a memoized
   * presenter.
   */
  private final class DeliverySignatureSubcomponentImpl
      implements DeliverySignatureActivitySubcomponent {
    private Provider<DeliverySignatureActivity> activityProvider;

    private Provider<DeliverySignatureContract.View> viewProvider;

    private DeliverySignaturePresenterFactory presenterFactory;

    private Provider<DeliverySignatureContract.Presenter> presenterProvider;

    private DeliverySignatureSubcomponentImpl(DeliverySignatureSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DeliverySignatureSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          DeliverySignaturePresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private DeliverySignatureActivity injectDeliverySignatureActivity(
        DeliverySignatureActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      DeliverySignatureInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(DeliverySignatureActivity activity) {
      injectDeliverySignatureActivity(activity);
    }
  }

  /**
   * Builder for PasswordUpdateActivity. A null instance is rejected immediately.
   */
  private final class PasswordUpdateSubcomponentBuilder
      extends PasswordUpdateActivitySubcomponent.Builder {
    private PasswordUpdateActivity activity;

    @Override
    public void seedInstance(PasswordUpdateActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public PasswordUpdateActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            PasswordUpdateActivity.class.getCanonicalName() + " must be set");
      }
      return new PasswordUpdateSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one PasswordUpdateActivity as PasswordUpdateContract.View. The presenter is created
   * on first get() in the injection method.
   */
  private final class PasswordUpdateSubcomponentImpl
      implements PasswordUpdateActivitySubcomponent {
    private Provider<PasswordUpdateActivity> activityProvider;

    private Provider<PasswordUpdateContract.View> viewProvider;

    private PasswordUpdatePresenterFactory presenterFactory;

    private Provider<PasswordUpdateContract.Presenter> presenterProvider;

    private PasswordUpdateSubcomponentImpl(PasswordUpdateSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PasswordUpdateSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          PasswordUpdatePresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private PasswordUpdateActivity injectPasswordUpdateActivity(PasswordUpdateActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      PasswordUpdatePresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(PasswordUpdateActivity activity) {
      injectPasswordUpdateActivity(activity);
    }
  }

  /**
   * Builder for PlanActivity.
   */
  private final class PlanSubcomponentBuilder extends PlanActivitySubcomponent.Builder {
    private PlanActivity activity;

    @Override
    public void seedInstance(PlanActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public PlanActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(PlanActivity.class.getCanonicalName() + " must be set");
      }
      return new PlanSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one PlanActivity as PlanContract.View, with one presenter per activity.
   */
  private final class PlanSubcomponentImpl implements PlanActivitySubcomponent {
    private Provider<PlanActivity> activityProvider;

    private Provider<PlanContract.View> viewProvider;

    private PlanPresenterFactory presenterFactory;

    private Provider<PlanContract.Presenter> presenterProvider;

    private PlanSubcomponentImpl(PlanSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PlanSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          PlanPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private PlanActivity injectPlanActivity(PlanActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      PlanPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(PlanActivity activity) {
      injectPlanActivity(activity);
    }
  }

  /**
   * Builder for QueryDetailActivity. It is distinct from the QueryActivity builder, which yields
   * no presenter.
   */
  private final class QueryDetailSubcomponentBuilder extends QueryDetailActivitySubcomponent.Builder {
    private QueryDetailActivity activity;

    @Override
    public void seedInstance(QueryDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public QueryDetailActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(QueryDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new QueryDetailSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one QueryDetailActivity as QueryDetailContract.View. Its presenter is memoized.
   */
  private final class QueryDetailSubcomponentImpl implements QueryDetailActivitySubcomponent {
    private Provider<QueryDetailActivity> activityProvider;

    private Provider<QueryDetailContract.View> viewProvider;

    private QueryDetailPresenterFactory presenterFactory;

    private Provider<QueryDetailContract.Presenter> presenterProvider;

    private QueryDetailSubcomponentImpl(QueryDetailSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final QueryDetailSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          QueryDetailPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private QueryDetailActivity injectQueryDetailActivity(QueryDetailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      QueryDetailPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(QueryDetailActivity activity) {
      injectQueryDetailActivity(activity);
    }
  }

  /**
   * Builder for NavRestaurantActivity, held in the nav.restaurant package.
   */
  private final class NavRestaurantSubcomponentBuilder
      extends NavRestaurantActivitySubcomponent.Builder {
    private NavRestaurantActivity activity;

    @Override
    public void seedInstance(NavRestaurantActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public NavRestaurantActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            NavRestaurantActivity.class.getCanonicalName() + " must be set");
      }
      return new NavRestaurantSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one NavRestaurantActivity as NavRestaurantContract.View. The presenter is built
   * once.
   */
  private final class NavRestaurantSubcomponentImpl
      implements NavRestaurantActivitySubcomponent {
    private Provider<NavRestaurantActivity> activityProvider;

    private Provider<NavRestaurantContract.View> viewProvider;

    private NavRestaurantPresenterFactory presenterFactory;

    private Provider<NavRestaurantContract.Presenter> presenterProvider;

    private NavRestaurantSubcomponentImpl(NavRestaurantSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NavRestaurantSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          NavRestaurantPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private NavRestaurantActivity injectNavRestaurantActivity(NavRestaurantActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      NavRestaurantPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(NavRestaurantActivity activity) {
      injectNavRestaurantActivity(activity);
    }
  }

  /**
   * Builder for ForgetActivity, held in the user.forget package.
   */
  private final class ForgetSubcomponentBuilder extends ForgetActivitySubcomponent.Builder {
    private ForgetActivity activity;

    @Override
    public void seedInstance(ForgetActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ForgetActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ForgetActivity.class.getCanonicalName() + " must be set");
      }
      return new ForgetSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one ForgetActivity as ForgetContract.View, with one presenter per instance.
   */
  private final class ForgetSubcomponentImpl implements ForgetActivitySubcomponent {
    private Provider<ForgetActivity> activityProvider;

    private Provider<ForgetContract.View> viewProvider;

    private ForgetPresenterFactory presenterFactory;

    private Provider<ForgetContract.Presenter> presenterProvider;

    private ForgetSubcomponentImpl(ForgetSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ForgetSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          ForgetPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private ForgetActivity injectForgetActivity(ForgetActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      ForgetInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(ForgetActivity activity) {
      injectForgetActivity(activity);
    }
  }

  /**
   * Builder for InventoryRecordActivity.
   */
  private final class InventoryRecordSubcomponentBuilder
      extends InventoryRecordActivitySubcomponent.Builder {
    private InventoryRecordActivity activity;

    @Override
    public void seedInstance(InventoryRecordActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public InventoryRecordActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            InventoryRecordActivity.class.getCanonicalName() + " must be set");
      }
      return new InventoryRecordSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one InventoryRecordActivity as InventoryRecordContract.View. Its presenter is
   * memoized.
   */
  private final class InventoryRecordSubcomponentImpl
      implements InventoryRecordActivitySubcomponent {
    private Provider<InventoryRecordActivity> activityProvider;

    private Provider<InventoryRecordContract.View> viewProvider;

    private InventoryRecordPresenterFactory presenterFactory;

    private Provider<InventoryRecordContract.Presenter> presenterProvider;

    private InventoryRecordSubcomponentImpl(InventoryRecordSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InventoryRecordSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          InventoryRecordPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private InventoryRecordActivity injectInventoryRecordActivity(
        InventoryRecordActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      InventoryRecordActivityInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(InventoryRecordActivity activity) {
      injectInventoryRecordActivity(activity);
    }
  }

  /**
   * Builder for PendingDetailActivity.
   */
  private final class PendingDetailSubcomponentBuilder
      extends PendingDetailActivitySubcomponent.Builder {
    private PendingDetailActivity activity;

    @Override
    public void seedInstance(PendingDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public PendingDetailActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            PendingDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new PendingDetailSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one PendingDetailActivity as PendingDetailContract.View. The presenter is built on
   * first access.
   */
  private final class PendingDetailSubcomponentImpl implements PendingDetailActivitySubcomponent {
    private Provider<PendingDetailActivity> activityProvider;

    private Provider<PendingDetailContract.View> viewProvider;

    private PendingDetailPresenterFactory presenterFactory;

    private Provider<PendingDetailContract.Presenter> presenterProvider;

    private PendingDetailSubcomponentImpl(PendingDetailSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PendingDetailSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          PendingDetailPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private PendingDetailActivity injectPendingDetailActivity(PendingDetailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      PendingDetailPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(PendingDetailActivity activity) {
      injectPendingDetailActivity(activity);
    }
  }

  /**
   * Builder for TemplateActivity, the last of the 29 activity bindings.
   */
  private final class TemplateSubcomponentBuilder extends TemplateActivitySubcomponent.Builder {
    private TemplateActivity activity;

    @Override
    public void seedInstance(TemplateActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public TemplateActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(TemplateActivity.class.getCanonicalName() + " must be set");
      }
      return new TemplateSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one TemplateActivity as TemplateContract.View, with one presenter per activity
   * instance.
   */
  private final class TemplateSubcomponentImpl implements TemplateActivitySubcomponent {
    private Provider<TemplateActivity> activityProvider;

    private Provider<TemplateContract.View> viewProvider;

    private TemplatePresenterFactory presenterFactory;

    private Provider<TemplateContract.Presenter> presenterProvider;

    private TemplateSubcomponentImpl(TemplateSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final TemplateSubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.viewProvider = DoubleCheck.provider((Provider) activityProvider);
      this.presenterFactory =
          TemplatePresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private TemplateActivity injectTemplateActivity(TemplateActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      TemplateInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(TemplateActivity activity) {
      injectTemplateActivity(activity);
    }
  }

  /**
   * Builder for one LogisticsFragment injection. It holds a fragment rather than an activity, but
   * the null and missing-instance rules are the same.
   */
  private final class LogisticsSubcomponentBuilder extends LogisticsFragmentSubcomponent.Builder {
    private LogisticsFragment fragment;

    @Override
    public void seedInstance(LogisticsFragment fragment) {
      // A null fragment fails here with a NullPointerException; calling again replaces the held
      // fragment.
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public LogisticsFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(LogisticsFragment.class.getCanonicalName() + " must be set");
      }
      return new LogisticsSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one LogisticsFragment, which serves as LogisticsContract.View. Fragment
   * subcomponents set only a child fragment injector. There is no framework fragment injector for
   * androidx fragments.
   */
  private final class LogisticsSubcomponentImpl implements LogisticsFragmentSubcomponent {
    private Provider<LogisticsFragment> fragmentProvider;

    private Provider<LogisticsContract.View> viewProvider;

    private LogisticsPresenterFactory presenterFactory;

    private Provider<LogisticsContract.Presenter> presenterProvider;

    private LogisticsSubcomponentImpl(LogisticsSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The order follows the activity case: fragment provider, then view, then the presenter
     * factory that captures the view.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LogisticsSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // This raw cast relies on LogisticsFragment implementing LogisticsContract.View. DoubleCheck
      // returns the same fragment on every call.
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          LogisticsPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      // One presenter per fragment instance, because this subcomponent serves a single fragment.
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    /**
     * Sets the child injector, then constructs the presenter on this first get().
     */
    private LogisticsFragment injectLogisticsFragment(LogisticsFragment instance) {
      // Child fragments of this fragment resolve through the same app-wide fragment map that
      // activities use, so nesting needs no extra binding.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      LogisticsFragmentInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(LogisticsFragment fragment) {
      injectLogisticsFragment(fragment);
    }
  }

  /**
   * Builder for OtherFragment.
   */
  private final class OtherSubcomponentBuilder extends OtherFragmentSubcomponent.Builder {
    private OtherFragment fragment;

    @Override
    public void seedInstance(OtherFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public OtherFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(OtherFragment.class.getCanonicalName() + " must be set");
      }
      return new OtherSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one OtherFragment as OtherContract.View, with its presenter memoized for that
   * fragment.
   */
  private final class OtherSubcomponentImpl implements OtherFragmentSubcomponent {
    private Provider<OtherFragment> fragmentProvider;

    private Provider<OtherContract.View> viewProvider;

    private OtherPresenterFactory presenterFactory;

    private Provider<OtherContract.Presenter> presenterProvider;

    private OtherSubcomponentImpl(OtherSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final OtherSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          OtherPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private OtherFragment injectOtherFragment(OtherFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      OtherPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(OtherFragment fragment) {
      injectOtherFragment(fragment);
    }
  }

  /**
   * Builder for QueryDeliveryFragment. Its name carries Fragment to keep it apart from the
   * QueryDeliveryDetail activity builder.
   */
  private final class QueryDeliveryFragmentSubcomponentBuilder
      extends QueryDeliveryFragmentSubcomponent.Builder {
    private QueryDeliveryFragment fragment;

    @Override
    public void seedInstance(QueryDeliveryFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public QueryDeliveryFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            QueryDeliveryFragment.class.getCanonicalName() + " must be set");
      }
      return new QueryDeliveryFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one QueryDeliveryFragment as QueryDeliveryContract.View. The presenter is built once
   * per fragment.
   */
  private final class QueryDeliveryFragmentSubcomponentImpl
      implements QueryDeliveryFragmentSubcomponent {
    private Provider<QueryDeliveryFragment> fragmentProvider;

    private Provider<QueryDeliveryContract.View> viewProvider;

    private QueryDeliveryPresenterFactory presenterFactory;

    private Provider<QueryDeliveryContract.Presenter> presenterProvider;

    private QueryDeliveryFragmentSubcomponentImpl(
        QueryDeliveryFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final QueryDeliveryFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          QueryDeliveryPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private QueryDeliveryFragment injectQueryDeliveryFragment(QueryDeliveryFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      QueryDeliveryPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(QueryDeliveryFragment fragment) {
      injectQueryDeliveryFragment(fragment);
    }
  }

  /**
   * Builder for QueryLoadFragment.
   */
  private final class QueryLoadFragmentSubcomponentBuilder
      extends QueryLoadFragmentSubcomponent.Builder {
    private QueryLoadFragment fragment;

    @Override
    public void seedInstance(QueryLoadFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public QueryLoadFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(QueryLoadFragment.class.getCanonicalName() + " must be set");
      }
      return new QueryLoadFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one QueryLoadFragment as QueryLoadContract.View. QueryLoadInjector receives the
   * memoized presenter.
   */
  private final class QueryLoadFragmentSubcomponentImpl
      implements QueryLoadFragmentSubcomponent {
    private Provider<QueryLoadFragment> fragmentProvider;

    private Provider<QueryLoadContract.View> viewProvider;

    private QueryLoadPresenterFactory presenterFactory;

    private Provider<QueryLoadContract.Presenter> presenterProvider;

    private QueryLoadFragmentSubcomponentImpl(QueryLoadFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final QueryLoadFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          QueryLoadPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private QueryLoadFragment injectQueryLoadFragment(QueryLoadFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      QueryLoadInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(QueryLoadFragment fragment) {
      injectQueryLoadFragment(fragment);
    }
  }

  /**
   * Builder for QueryUnloadFragment.
   */
  private final class QueryUnloadFragmentSubcomponentBuilder
      extends QueryUnloadFragmentSubcomponent.Builder {
    private QueryUnloadFragment fragment;

    @Override
    public void seedInstance(QueryUnloadFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public QueryUnloadFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            QueryUnloadFragment.class.getCanonicalName() + " must be set");
      }
      return new QueryUnloadFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one QueryUnloadFragment as QueryUnloadContract.View, with one presenter per
   * instance.
   */
  private final class QueryUnloadFragmentSubcomponentImpl
      implements QueryUnloadFragmentSubcomponent {
    private Provider<QueryUnloadFragment> fragmentProvider;

    private Provider<QueryUnloadContract.View> viewProvider;

    private QueryUnloadPresenterFactory presenterFactory;

    private Provider<QueryUnloadContract.Presenter> presenterProvider;

    private QueryUnloadFragmentSubcomponentImpl(QueryUnloadFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final QueryUnloadFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          QueryUnloadPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private QueryUnloadFragment injectQueryUnloadFragment(QueryUnloadFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      QueryUnloadInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(QueryUnloadFragment fragment) {
      injectQueryUnloadFragment(fragment);
    }
  }

  /**
   * Builder for PendingFragment. Its name carries Fragment to keep it apart from the PendingDetail
   * activity builder.
   */
  private final class PendingFragmentSubcomponentBuilder
      extends PendingFragmentSubcomponent.Builder {
    private PendingFragment fragment;

    @Override
    public void seedInstance(PendingFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public PendingFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(PendingFragment.class.getCanonicalName() + " must be set");
      }
      return new PendingFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one PendingFragment as PendingContract.View, with its presenter created on first
   * access.
   */
  private final class PendingFragmentSubcomponentImpl implements PendingFragmentSubcomponent {
    private Provider<PendingFragment> fragmentProvider;

    private Provider<PendingContract.View> viewProvider;

    private PendingPresenterFactory presenterFactory;

    private Provider<PendingContract.Presenter> presenterProvider;

    private PendingFragmentSubcomponentImpl(PendingFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PendingFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          PendingPresenterFactory.create(viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private PendingFragment injectPendingFragment(PendingFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      PendingPresenterInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(PendingFragment fragment) {
      injectPendingFragment(fragment);
    }
  }

  /**
   * Builder for WaitDeliveryFragment.
   */
  private final class WaitDeliveryFragmentSubcomponentBuilder
      extends WaitDeliveryFragmentSubcomponent.Builder {
    private WaitDeliveryFragment fragment;

    @Override
    public void seedInstance(WaitDeliveryFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public WaitDeliveryFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            WaitDeliveryFragment.class.getCanonicalName() + " must be set");
      }
      return new WaitDeliveryFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one WaitDeliveryFragment as WaitDeliveryContract.View. The presenter is memoized per
   * fragment.
   */
  private final class WaitDeliveryFragmentSubcomponentImpl
      implements WaitDeliveryFragmentSubcomponent {
    private Provider<WaitDeliveryFragment> fragmentProvider;

    private Provider<WaitDeliveryContract.View> viewProvider;

    private WaitDeliveryPresenterFactory presenterFactory;

    private Provider<WaitDeliveryContract.Presenter> presenterProvider;

    private WaitDeliveryFragmentSubcomponentImpl(
        WaitDeliveryFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WaitDeliveryFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          WaitDeliveryPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private WaitDeliveryFragment injectWaitDeliveryFragment(WaitDeliveryFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      WaitDeliveryFragmentInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(WaitDeliveryFragment fragment) {
      injectWaitDeliveryFragment(fragment);
    }
  }

  /**
   * Builder for SnapDeliveryFragment.
   */
  private final class SnapDeliveryFragmentSubcomponentBuilder
      extends SnapDeliveryFragmentSubcomponent.Builder {
    private SnapDeliveryFragment fragment;

    @Override
    public void seedInstance(SnapDeliveryFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public SnapDeliveryFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            SnapDeliveryFragment.class.getCanonicalName() + " must be set");
      }
      return new SnapDeliveryFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one SnapDeliveryFragment as SnapDeliveryContract.View, with one presenter per
   * instance.
   */
  private final class SnapDeliveryFragmentSubcomponentImpl
      implements SnapDeliveryFragmentSubcomponent {
    private Provider<SnapDeliveryFragment> fragmentProvider;

    private Provider<SnapDeliveryContract.View> viewProvider;

    private SnapDeliveryPresenterFactory presenterFactory;

    private Provider<SnapDeliveryContract.Presenter> presenterProvider;

    private SnapDeliveryFragmentSubcomponentImpl(
        SnapDeliveryFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SnapDeliveryFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          SnapDeliveryPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private SnapDeliveryFragment injectSnapDeliveryFragment(SnapDeliveryFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      SnapDeliveryFragmentInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(SnapDeliveryFragment fragment) {
      injectSnapDeliveryFragment(fragment);
    }
  }

  /**
   * Builder for FinishDeliveryFragment, the last of the nine fragment bindings.
   */
  private final class FinishDeliveryFragmentSubcomponentBuilder
      extends FinishDeliveryFragmentSubcomponent.Builder {
    private FinishDeliveryFragment fragment;

    @Override
    public void seedInstance(FinishDeliveryFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public FinishDeliveryFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            FinishDeliveryFragment.class.getCanonicalName() + " must be set");
      }
      return new FinishDeliveryFragmentSubcomponentImpl(this);
    }
  }

  /**
   * Graph for one FinishDeliveryFragment as FinishDeliveryContract.View. The presenter is built
   * once for that fragment.
   */
  private final class FinishDeliveryFragmentSubcomponentImpl
      implements FinishDeliveryFragmentSubcomponent {
    private Provider<FinishDeliveryFragment> fragmentProvider;

    private Provider<FinishDeliveryContract.View> viewProvider;

    private FinishDeliveryPresenterFactory presenterFactory;

    private Provider<FinishDeliveryContract.Presenter> presenterProvider;

    private FinishDeliveryFragmentSubcomponentImpl(
        FinishDeliveryFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FinishDeliveryFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      this.viewProvider = DoubleCheck.provider((Provider) fragmentProvider);
      this.presenterFactory =
          FinishDeliveryPresenterFactory.create(
              viewProvider, DaggerAppComponent.this.apiClientProvider);
      this.presenterProvider = DoubleCheck.provider(presenterFactory);
    }

    private FinishDeliveryFragment injectFinishDeliveryFragment(
        FinishDeliveryFragment instance) {
      // As with the other fragments, children resolve through the app fragment map, which is built
      // fresh for this call.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, DaggerAppComponent.this.fragmentInjector());
      FinishDeliveryFragmentInjector.injectPresenter(instance, presenterProvider.get());
      return instance;
    }

    @Override
    public void inject(FinishDeliveryFragment fragment) {
      injectFinishDeliveryFragment(fragment);
    }
  }
}
