package ru.briretix.androidapp.uamp.service.covers.api.pojo;

/**
 * Pojo for parsing the cover service response.
 */
public class Artist {
  /* pojo класс для разбора ответа сервиса получения ссылки на обложку. */
}
