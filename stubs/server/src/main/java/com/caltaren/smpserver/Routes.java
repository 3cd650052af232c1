/*
 * Server stand-in: the table of endpoints, one register call per area of the app.
 */
package com.caltaren.smpserver;

final class Routes {

    /** The seed files, loaded in this order: seed.json, then one per area that needs more data. */
    static final String[] SEEDS = {
        "seed.json",
        "seed-video.json",
        "seed-consultant.json",
        "seed-a9.json",
        "seed-business.json",
    };

    private Routes() {
    }

    static void registerAll(StubServer s) {
        StartRoutes.register(s);
        HubRoutes.register(s);
        MessageRoutes.register(s);
        FileRoutes.register(s);
        PeopleRoutes.register(s);
        LiveRoutes.register(s);
        StoreRoutes.register(s);
        EventRoutes.register(s);
        PlanRoutes.register(s);
        ConsultantRoutes.register(s);
        ReportRoutes.register(s);
        AppealRoutes.register(s);
        WorkshopRoutes.register(s);
        TrainerRoutes.register(s);
        ManagerRoutes.register(s);
        CartogramRoutes.register(s);
    }
}
