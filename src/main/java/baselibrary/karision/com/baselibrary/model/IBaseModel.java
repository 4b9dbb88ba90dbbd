package baselibrary.karision.com.baselibrary.model;

/** What an INetListenner is handed. */
public interface IBaseModel {
}
