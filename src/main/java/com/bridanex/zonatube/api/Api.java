/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation whose methods
 * each return an unexecuted Call that the caller must execute or enqueue. Relative paths resolve
 * against the base URL of the Retrofit instance that creates the implementation, so the endpoints
 * gathered here for catalogue listings, video sources, film details, favorites and comments reach
 * their servers only through instances with matching base URLs. Bodies are turned into the
 * declared model types by that instance's converter, except for Call<Void> and ResponseBody, which
 * skip conversion.
 */
package com.bridanex.zonatube.api;

import com.bridanex.zonatube.models.Comments;
import com.bridanex.zonatube.models.FavVideoList;
import com.bridanex.zonatube.models.FilmixVideo;
import com.bridanex.zonatube.models.FiltresZona;
import com.bridanex.zonatube.models.KinopoiskApi;
import com.bridanex.zonatube.models.Settings;
import com.bridanex.zonatube.models.Value;
import com.bridanex.zonatube.models.VideoAllohaList;
import com.bridanex.zonatube.models.VideoBazonList;
import com.bridanex.zonatube.models.VideoCdnList;
import com.bridanex.zonatube.models.VideoKinoboxList;
import com.bridanex.zonatube.models.VideoZonaList;
import com.bridanex.zonatube.models.ZonaSourceType;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {
    String A1 = "X-Requested-With: XMLHttpRequest";
    String A2 = "Accept: application/json, text/javascript";
    String header = "X-API-KEY: YOUR_KINOPOISK_API_KEY";

    /**
     * A HEAD request returns headers and status only; Call<Void> reflects that no body is parsed.
     */
    @HEAD("getTime")
    @Headers("User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36")
    Call<Void>  getTime();

    @GET("getMetadata")
    @Headers({A1,A2})
    Call<FiltresZona> getFiltresValue();

    /**
     * The RequestBody is sent exactly as the caller built it, so the caller also chooses its media
     * type and content.
     */
    @POST("getMovies")
    @Headers({A1,A2})
    Call<VideoZonaList> getSearchVideoByFiltres(@Body RequestBody find);

    @POST("getRelations")
    @Headers({A1,A2})
    Call<VideoZonaList> getSequels(@Body RequestBody find);

    @GET("getMobiVideo")
    @Headers({A1,A2})
    Call<VideoZonaList.ZonaVideoLink> getVideoLink(@Query("id") String idVideo);

    @GET("getMovies")
    @Headers({A1,A2})
    Call<VideoZonaList> getZonaMovies(@Query("offset")int offset, @Query("limit")int limit, @Query("movie_source_types") String movie_source);

    @GET("getSerials")
    @Headers({A1,A2})
    Call<VideoZonaList> getZonaSerials(@Query("offset")int offset, @Query("limit")int limit, @Query("movie_source_types") String movie_source);

    @GET("getRecommendations")
    @Headers({A1,A2})
    Call<VideoZonaList> getZonaRecommendations(@Query("movie_source_types") String movie_source);

    @GET("search")
    @Headers({A1,A2})
    Call<VideoZonaList> getZonaSearchVideo(@Query("query") String query,@Query("offset")int offset, @Query("limit")int limit, @Query("movie_source_types") String movie_source);

    @GET("getVideoSources")
    @Headers("User-Agent: Zona/2.0.98 (samsung/SM-N950N/Android 5.1.1)")
    Call<ZonaSourceType> getVideoSources(@Query("kinopoisk_id") String idKinopoisk,@Query("movie_source_types") String movie_source_type);

    /**
     * A leading slash makes Retrofit replace any path in the base URL, keeping only its scheme and
     * host.
     */
    @GET("/api/v2/post/{id}")
    @Headers( {"X-Requested-With: XMLHttpRequest",
            "Accept: application/json, text/javascript"})
    Call<FilmixVideo> getDetailsFilmixVideo(@Path("id") String id, @Query("user_dev_id") String user_dev_id);

    @GET("/")
    @Headers({A1,A2})
    Call<VideoAllohaList> getDetailsAllohaVideo(@Query("token") String token, @Query("kp") String idKinopoisk);

    @GET("search")
    @Headers({A1,A2})
    Call<VideoBazonList> getDetailsBazonVideo(@Query("token") String token, @Query("kp") String idKinopoisk);


    @GET("short")
    @Headers({A1,A2})
    Call<VideoCdnList> getCdnInfoVideoByKinopoiskId(@Query("api_token") String token_cdn, @Query("kinopoisk_id") String idKinopoisk);

    @GET("players/main")
    @Headers({A1,A2})
    Call<List<VideoKinoboxList.KinoboxPlayers>> getKinoboxPlayersList(@Query("token") String token_kinobox, @Query("kinopoisk") String idKinopoisk);

    @GET("popular/films")
    @Headers({A1,A2})
    Call<List<VideoKinoboxList.FilmKinobox>> getPopularKinoboxFilms();

    /**
     * Unlike the matching films endpoint, no extra headers are declared here.
     */
    @GET("popular/series")
    Call<List<VideoKinoboxList.FilmKinobox>> getPopularKinoboxSeries();

    @GET("api/get_privacy_policy")
    Call<Settings> getPrivacyPolicy();

    /**
     * The query parameter name pakage is sent exactly as written.
     */
    @GET("api/get_settings_app")
    @Headers({A1,A2})
    Call<Settings> getSettingsApp(@Query("pakage") String pakage);

    @GET("films/top")
    @Headers({A2,header})
    Call<KinopoiskApi> getTop250fromKinopoisk(@Query("type") String typePage, @Query("page") int pageNumber);

    /**
     * Retrofit allows a fixed query string in the relative URL as long as it contains no {}
     * blocks, so append_to_response is always sent. The raw ResponseBody must be read and closed
     * by the caller.
     */
    @GET("films/{id}?append_to_response=RATING")
    @Headers({A2,header})
    Call<ResponseBody> getVideoInfoFromKinopoisk(@Path(value = "id") String id);

    /**
     * Int path values are converted to text with toString before they are substituted into the
     * URL.
     */
    @GET("films/{id}/videos")
    @Headers({A2,header})
    Call<ResponseBody> getVideoTrailersFromKinopoisk(@Path(value = "id") int id);

    @GET("films/{id_kinopoisk}/frames")
    @Headers({A2,header})
    Call<KinopoiskApi> getFramesKinopoisk(@Path(value = "id_kinopoisk") int id_kinopoisk);

    @GET("v1/staff")
    @Headers({A2,header})
    Call<List<KinopoiskApi.Actor>> getActorsFromKinopoisk(@Query("filmId") String id);

    @GET("api/get_favorites_films_by_user")
    @Headers({A1,A2})
    Call<FavVideoList> getFavoritesFilms(@Query("user_id") String user_id, @Query("page") int pageNumber);

    @GET("api/get_favorites_serials_by_user")
    @Headers({A1,A2})
    Call<FavVideoList> getFavoritesSerials(@Query("user_id") String user_id, @Query("page") int pageNumber);

    @FormUrlEncoded
    @POST("api/add_favorite")
    Call<Value> addFavorite(@Field("user_id") String user_id, @Field("name_id") String idKinopoisk, @Field("cover") String image, @Field("year") String year, @Field("name_rus") String name_rus, @Field("id") int nid, @Field("mobi_link_id") String link_id, @Field("serial") boolean serial, @Field("name_base") String base);

    @FormUrlEncoded
    @POST("api/del_favorite")
    Call<Value> delFavorite(@Field("user_id") String user_id,@Field("id") int nid);

    @FormUrlEncoded
    @POST("api/check_favorite")
    Call<Value> checkFavorite(@Field("user_id") String user_id,@Field("id") int nid);

    /**
     * Every field is passed as a string, so date_time must already be formatted by the caller.
     */
    @FormUrlEncoded
    @POST("api/post_comment")
    Call<Value> sendComment(@Field("nid") String nid, @Field("user_id") String user_id, @Field("content") String content,
                            @Field("date_time") String date_time, @Field("name_rus") String name_rus);

    @GET("api/get_comments")
    @Headers({A1,A2})
    Call<Comments> getComments(@Query("id") String id);

    @FormUrlEncoded
    @POST("api/delete_comment")
    Call<Value> deleteComment(@Field("comment_id") String id);

    /**
     * Uses the same form encoding as sendComment, identifying the comment by comment_id and
     * replacing its date_time and content.
     */
    @FormUrlEncoded
    @POST("api/update_comment")
    Call<Value> updateComment(@Field("comment_id") String id,@Field("date_time") String date_time, @Field("content") String commentText);
}
