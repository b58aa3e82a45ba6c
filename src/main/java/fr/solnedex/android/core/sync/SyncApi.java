/*
 * Retrofit endpoints, relative to the resolved service's base URL, that SyncThread calls in order:
 * warranty list, session count, then per session the session, its insoles, block count and blocks,
 * and finally stop. Count and stop bodies are JSON strings.
 */
package fr.solnedex.android.core.sync;

import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SyncApi {

    @GET("warranty")
    Call<List<String>> getWarranty();

    @POST("session")
    Call<Void> postSession(@Body Session session);

    @POST("insole")
    Call<Void> postInsole(@Body Insole insole);

    @POST("session_nb")
    Call<Void> postSessionCount(@Body String count);

    @POST("block_nb")
    Call<Void> postBlockCount(@Body String count);

    @POST("block")
    Call<Void> postBlock(@Body Block block);

    @POST("stop")
    Call<Void> postStop(@Body String msg);
}
